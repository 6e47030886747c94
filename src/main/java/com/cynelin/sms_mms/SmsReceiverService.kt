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
import zo.p0_2

class SmsReceiverService : InjectingService() {

    @Inject
    lateinit var smsRepository: SmsMessenger
    /**
     * The SupervisorJob keeps one failed handling job from cancelling the scope for later intents.
     */
    val scope = CoroutineScope(SupervisorJob() + p0_2.c)

    /**
     * Binding is not supported; null is always returned.
     */
    override fun onBind(intent: Intent): IBinder? {
        Timber.a("Sms: Service destroyed")
        super.onBind(intent)
        return null
    }

    override fun onDestroy() {
        Timber.a("Sms: Service destroyed")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.a("SMS RECEIVER SERVICE STARTED")

        if (intent != null) {
            try {
                // On API 33 and later the typed getSerializableExtra is used. The cast only checks
                // for ArrayList, not the element types.
                val smsMessages: ArrayList<CustomSmsMessage>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("smsMessages", ArrayList::class.java) as? ArrayList<CustomSmsMessage>
                } else {
                    intent.getSerializableExtra("smsMessages") as? ArrayList<CustomSmsMessage>
                }
                this.scope.launch {
                    if (smsMessages != null) {
                        smsRepository.handleIncomingSms(smsMessages)
                    }
                }
            } catch (e: Exception) {
                Timber.b("Something went wrong, when receiving sms")
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
