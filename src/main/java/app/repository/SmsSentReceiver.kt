/*
 * Handles the sent-status broadcast for one outgoing SMS. It shows a success or error toast based
 * on the result code, passes the code and the message id to SmsSentWorker through WorkManager, and
 * then unregisters itself. Each instance therefore reports only one send result, on the context it
 * was built with.
 */
package app.repository

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.cynelin.R
import com.cynelin.peristance.room.entity.Message
import com.cynelin.sms_mms.SmsSentWorker
import timber.log.Timber
import java.util.UUID

class SmsSentReceiver(private val context: Context, private val message: Message) :
    BroadcastReceiver() {
    override fun onReceive(receiverContext: Context, intent: Intent) {
        // This reads BroadcastReceiver's own resultCode property, which holds the same value that
        // the next line reads.
        Timber.d("resultCode: $resultCode")
        val resultCode = getResultCode()
        // Any code other than RESULT_OK, such as a generic failure, shows the error toast.
        when (resultCode) {
            Activity.RESULT_OK -> Toast.makeText(context, context.getString(R.string.sms_sent), Toast.LENGTH_LONG).show()
            else -> Toast.makeText(context, context.getString(R.string.err_occurred), Toast.LENGTH_LONG).show()
        }
        val work = OneTimeWorkRequestBuilder<SmsSentWorker>()
            .setConstraints(Constraints.Builder().build())
            .setInputData(
                Data.Builder()
                    .putAll(hashMapOf<String, Any?>("resultCode" to getResultCode(), "messageId" to message.id))
                    .build()
            )
            .build()
        // Because the name is new and random on each call, REPLACE never finds existing work, so
        // every broadcast enqueues its own job.
        val workRequestId = UUID.randomUUID().toString()
        Timber.d("Starting sms receive worker")
        WorkManager.getInstance(context).enqueueUniqueWork(workRequestId, ExistingWorkPolicy.REPLACE, work)
        context.unregisterReceiver(this)
    }
}
