/*
 * Started by SMSBroadcastReceiver, it reads the message list from the smsMessages extra and passes
 * it to SmsMessenger.onSmsReceived on an IO coroutine. The scope lives as long as the service
 * object, and its SupervisorJob keeps one failed handling job from cancelling later ones.
 */
package com.cynelin.sms_mms

import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.repository.SmsMessenger
import com.cynelin.core.data.model.CustomSmsMessage
import injection.InjectingService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlinx.coroutines.Dispatchers

class SmsReceiverService : InjectingService() {

    @Inject
    lateinit var smsRepository: SmsMessenger
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent): IBinder? {
        Timber.d("Sms: Service destroyed")
        super.onBind(intent)
        return null
    }

    override fun onDestroy() {
        Timber.d("Sms: Service destroyed")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("SMS RECEIVER SERVICE STARTED")

        if (intent != null) {
            try {
                // API 33 and above use the typed getSerializableExtra overload, older versions the
                // untyped one; the as? cast gives null when the extra is missing or of another
                // type, and then nothing is handed on.
                val smsMessages: ArrayList<CustomSmsMessage>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("smsMessages", ArrayList::class.java) as? ArrayList<CustomSmsMessage>
                } else {
                    intent.getSerializableExtra("smsMessages") as? ArrayList<CustomSmsMessage>
                }
                this.scope.launch {
                    if (smsMessages != null) {
                        smsRepository.onSmsReceived(smsMessages)
                    }
                }
            } catch (e: Exception) {
                // The catch covers only reading the extra and launching; an exception thrown
                // inside onSmsReceived is not caught here.
                Timber.e("Something went wrong, when receiving sms")
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
