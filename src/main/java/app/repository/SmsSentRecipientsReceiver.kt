/*
 * Handles the sent-status broadcast for an SMS sent to a recipient list. It shows a success or
 * error toast by result code. It then enqueues an SmsSentWorker with the result code and message
 * id, named by time and the first recipient. Finally it unregisters itself from the owner's
 * context, so each registration serves a single broadcast.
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
import com.cynelin.peristance.room.entity.User
import com.cynelin.sms_mms.SmsSentWorker
import timber.log.Timber

class SmsSentRecipientsReceiver(
    private val owner: SmsMessenger,
    private val messageId: String,
    private val recipients: List<User>
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("resultCode: $resultCode")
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
            "messageId" to messageId
        )

        val workRequest = OneTimeWorkRequestBuilder<SmsSentWorker>()
            .setConstraints(Constraints.Builder().build())
            .setInputData(data)
            .build()
        // An empty recipients list throws IndexOutOfBoundsException here. Two broadcasts in the
        // same millisecond with the same first recipient share a name, and REPLACE cancels the
        // earlier request.
        val workName = "${System.currentTimeMillis()}_${recipients[0].phoneOrEmail}"
        Timber.d("Starting sms receive worker")
        WorkManager.getInstance(ctx).enqueueUniqueWork(
            workName,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
        owner.context.unregisterReceiver(this)
    }
}
