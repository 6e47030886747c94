package app.imessage

import android.content.Intent
import permissions.ActivityResultHandler

/**
 * Forwards the Intent of an activity result to the given callback.
 */
class IntentActivityResultListener(
    private val onIntentResult: (Intent?) -> Unit
) : ActivityResultHandler.Listener {

    /**
     * Cancellation reaches no callback, so onIntentResult runs only for delivered results.
     */
    override fun onCancelled() {
        // No action needs to be performed
    }

    override fun onResult(intent: Intent) {
        onIntentResult(intent)
    }

}
