/*
 * On a sent-MMS broadcast, passes the broadcast's result code and the message id to MMSSentWorker
 * through WorkManager. It then unregisters itself, so it handles one broadcast.
 */
package app.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.cynelin.sms_mms.MMSSentWorker
import timber.log.Timber

class MmsSentIndexReceiver(
    private val to: List<String>,
    private val messageId: String,
    private val mmsRepository: MmsRepository,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("resultCode: ${resultCode}")
        Timber.d("To type array is: ${to.toTypedArray()}")
        val work = OneTimeWorkRequestBuilder<MMSSentWorker>()
            .setConstraints(Constraints.Builder().build())
            .setInputData(
                workDataOf(
                    "resultCode" to resultCode,
                    "messageId" to messageId
                )
            )
            .build()
        // The work name is the current millis plus the first recipient, e.g. "1234_+100".
        // to.get(0) throws IndexOutOfBoundsException when `to` is empty.
        val workName = System.currentTimeMillis().toString() + "_" + to.get(0)
        Timber.d("Starting mms receive worker")
        WorkManager.getInstance(mmsRepository.context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, work)
        // unregisterReceiver throws IllegalArgumentException if this receiver isn't registered on
        // mmsRepository.context.
        mmsRepository.context.unregisterReceiver(this)
    }
}
