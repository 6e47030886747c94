/*
 * Handles the agreement link's activity result, printing a message only for RESULT_OK.
 */
package registration.ui

import android.app.Activity
import androidx.activity.result.ActivityResult

object UrlOpenedCallback : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            println("URL Opened successfully")
        }
    }
}
