package twofactor.ui

import android.content.Intent

import sms.SmsBroadcastReceiver

class SmsRetrieverListener (private val handler: (Intent) -> Unit):SmsBroadcastReceiver.Listener{
    override fun onFailure() {
        // Do nothing
    }
    override fun onSuccess(intent: Intent) {
        handler(intent)
    }
}
