/*
 * Receives the one broadcast sent back after an MMS send and passes its result to background work.
 * It turns the broadcast's result code and the message id into input for an MMSSentWorker job,
 * queues it under a unique name, and then unregisters itself. The receiver must be registered on
 * repository.context, because that is the context it unregisters from.
 */
package app.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.cynelin.peristance.room.entity.Message
import com.cynelin.sms_mms.MMSSentWorker
import timber.log.Timber

class MmsSentReceiver(
    private val to: List<String>,
    private val message: Message,
    private val repository: MmsRepository,
) : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        Timber.d("resultCode: $resultCode")
        Timber.d("To type array is: ${to.toTypedArray()}")
        // The constraints builder sets no conditions, so the job can start at once; the worker
        // reads the "resultCode" and "messageId" keys.
        val work =
            OneTimeWorkRequest.Builder(MMSSentWorker::class.java)
                .setConstraints(Constraints.Builder().build())
                .setInputData(
                    Data.Builder()
                        .putInt("resultCode", resultCode)
                        .putString("messageId", message.id)
                        .build(),
                ).build()
        // Needs at least one sender id. The timestamp prefix keeps names distinct, so REPLACE only
        // applies when two names collide.
        val workName = "${System.currentTimeMillis()}_${message.senderIds[0]}"
        Timber.d("Starting mms receive worker")
        WorkManager
            .getInstance(repository.context)
            .enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, work)

        // Unregistering here means later broadcasts for this message are not handled.
        repository.context.unregisterReceiver(this)
    }
}
