/*
 * Puts the connection back to INITIATE by running GmConnectionStateContinuation on the
 * repository's dispatcher; run suspends until that step finishes.
 */
package quanoto

import app.repository.GmConnectionStateContinuation
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel
import kotlinx.coroutines.withContext

class ResetToInitStatusCoroutine(
    private val viewModel: GoogleMessagesViewModel
) {
    suspend fun run() {
        withContext(viewModel.connectionRepo.dispatcher) {
            GmConnectionStateContinuation(viewModel.connectionRepo, PairingState.INITIATE).run()
        }
    }
}
