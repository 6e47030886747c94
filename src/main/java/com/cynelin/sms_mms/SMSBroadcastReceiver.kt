/*
 * Turns an incoming SMS broadcast into a list of CustomSmsMessage values and starts
 * SmsReceiverService with it, which hands the list on from a background coroutine.
 */
package com.cynelin.sms_mms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import com.cynelin.core.data.model.CustomSmsMessage
import timber.log.Timber
import java.util.ArrayList

class SMSBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
            // One SmsMessage comes back per PDU, so a multi-part text gives several entries here
            // and they are not joined.
            val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            val smsList = ArrayList<CustomSmsMessage>()
            for (smsMessage in messages) {
                // The message body is left out of the log, it may hold one-time codes
                Timber.d("111 Income SMS message: ${smsMessage.originatingAddress}, ${smsMessage.timestampMillis}")
                smsList.add(
                    CustomSmsMessage(
                    address = smsMessage.originatingAddress,
                    body = smsMessage.displayMessageBody,
                    date = smsMessage.timestampMillis
                ))
            }
            val serviceIntent = Intent(context, SmsReceiverService::class.java)
            // java.util.ArrayList is Serializable, so the whole list travels as one extra that the
            // service reads back with getSerializableExtra.
            serviceIntent.putExtra("smsMessages", smsList)
            Timber.d("111 Broadcast receiver SMS message: $serviceIntent")
            context?.startService(serviceIntent)
        }
    }
}
