/*
 * Catches WAP push deliveries that announce an incoming MMS and hands their raw bytes to
 * MmsReceiveWorker through WorkManager. onReceive filters the broadcast, packs the payload and
 * subscription id into input data, and queues one network-bound job per push.
 */
package com.cynelin.sms_mms

import android.content.Context
import android.content.Intent
import android.provider.Telephony
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import injection.InjectingBroadcastReceiver
import logging.Logger
import timber.log.Timber
import java.util.UUID
import javax.inject.Inject

class MMSBroadcastReceiver : InjectingBroadcastReceiver() {
    @Inject
    lateinit var logger: Logger

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        timber.log.Timber.d("Received PUSH Intent: $intent")
        val packageName = context?.packageName
        // Work is queued only when this app is the default SMS package, the action is
        // WAP_PUSH_DELIVER and the MIME type is an MMS message; any other broadcast falls through
        // with nothing queued.
        if (Telephony.Sms.getDefaultSmsPackage(context)?.equals(packageName) == true && intent != null && intent.action == "android.provider.Telephony.WAP_PUSH_DELIVER" && "application/vnd.wap.mms-message" == intent.type) {
            Timber.d("Received PUSH Intent: $intent")
            logger.log("Received PUSH Intent: $intent")
            val pushData = intent.getByteArrayExtra("data")
            if (pushData != null) {
                // The job does not start until some network connection is available.
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                // The push bytes are boxed into an Array<Byte> for the input data, and a missing
                // subscription extra is stored as -1.
                val workRequest = OneTimeWorkRequestBuilder<MmsReceiveWorker>()
                    .setConstraints(constraints)
                    .setInputData(
                        workDataOf(
                            "mms_data" to pushData.toTypedArray(),
                            "subscription" to intent.getIntExtra("subscription", -1)
                        )
                    )
                    .build()

                if (context != null) {
                    Timber.d("Starting mms receive worker")
                    // The name is a fresh random UUID, so REPLACE never finds an earlier job to
                    // cancel and each push gets its own job.
                    WorkManager.getInstance(context).enqueueUniqueWork(UUID.randomUUID().toString(), ExistingWorkPolicy.REPLACE, workRequest)
                }
            }
        }
    }

}
