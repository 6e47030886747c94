/*
 * Moves the Google Messages connection into QR-code login and sets up a timed disconnect. run
 * first applies QR_CODE_LOGIN through GmConnectionStateContinuation on the repository's
 * dispatcher, then asks the view model for an RCS pairing key. Last, it enqueues
 * GoogleMessagesDisconnectWorker with a ten-minute delay under a unique name, so with REPLACE each
 * new run cancels any earlier pending worker and restarts the ten-minute timer.
 */
package quanoto

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.repository.GmConnectionStateContinuation
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesDisconnectWorker
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext

class HandleQrCodeGenerationCoroutine(
    private val viewModel: GoogleMessagesViewModel,
    private val context: Context
) {

    suspend fun run() {
        withContext(viewModel.connectionRepo.dispatcher) {
            GmConnectionStateContinuation(viewModel.connectionRepo, PairingState.QR_CODE_LOGIN).run()
        }
        viewModel.requestRCSPairingKey()
        val workRequest =
            OneTimeWorkRequest.Builder(GoogleMessagesDisconnectWorker::class.java)
                .setInitialDelay(10, TimeUnit.MINUTES)
                .build()
        WorkManager.getInstance(context).enqueueUniqueWork(
            "googleMessagesDisconnectWorker",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }
}
