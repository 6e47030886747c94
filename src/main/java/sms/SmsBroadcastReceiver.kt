package sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS Retriever broadcast: on success hands the consent intent (which shows the
 * user the code message) to [listener], on a timeout tells it of the failure.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    interface Listener {
        fun onSuccess(intent: Intent)
        fun onFailure()
    }

    var listener: Listener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                @Suppress("DEPRECATION")
                val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                if (consentIntent != null) listener?.onSuccess(consentIntent)
            }
            CommonStatusCodes.TIMEOUT -> listener?.onFailure()
        }
    }
}
