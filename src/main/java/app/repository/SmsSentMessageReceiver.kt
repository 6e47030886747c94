/*
 * Handles the sent-status broadcast for one SMS message. It shows a success toast for RESULT_OK
 * and an error toast for any other code. It then enqueues an SmsSentWorker with the result code
 * and message id. Finally it unregisters itself, so one registration handles one broadcast.
 */
package app.repository

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.cynelin.R
import com.cynelin.peristance.room.entity.Message
import com.cynelin.sms_mms.SmsSentWorker
import timber.log.Timber
import java.util.UUID

class SmsSentMessageReceiver(
    private val owner: SmsMessenger,
    private val message: Message
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("resultCode: $resultCode")
        // Toasts, WorkManager and unregistering all use the owner's context, not the context
        // passed in.
        val ctx = owner.context
        when (resultCode) {
            Activity.RESULT_OK -> Toast.makeText(
                ctx,
                ctx.getString(R.string.sms_sent),
                Toast.LENGTH_LONG
            ).show()

            else -> {
                Toast.makeText(ctx, ctx.getString(R.string.err_occurred), Toast.LENGTH_LONG)
                    .show()
            }
        }

        val data = workDataOf(
            "resultCode" to resultCode,
            "messageId" to message.id
        )

        val workRequest = OneTimeWorkRequestBuilder<SmsSentWorker>()
            .setConstraints(Constraints.Builder().build())
            .setInputData(data)
            .build()
        // A random name never matches earlier work, so REPLACE cancels nothing and every broadcast
        // gets its own worker.
        val workName = UUID.randomUUID().toString()
        Timber.d("Starting sms receive worker")
        WorkManager.getInstance(ctx).enqueueUniqueWork(
            workName,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
        // Unregistering from a context it was not registered on would throw
        // IllegalArgumentException.
        owner.context.unregisterReceiver(this)
    }
}
