package imessage

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

/**
 * Logs that the SMS consent prompt could not start; the code must then be typed by hand. attempt
 * numbers the request in the log.
 */
class SmsConsentFailureListener(private val attempt: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Timber.d("Verification SMS retriever failed (attempt $attempt): ${exception.message}")
    }
}
