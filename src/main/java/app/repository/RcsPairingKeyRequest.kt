/*
 * Asks the repository for an RCS pairing key and returns the "key" field of the JSON response. It
 * returns an empty string when the user data is incomplete, the response is empty or the request
 * is cancelled.
 */
package app.repository

import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.CancellationException

class RcsPairingKeyRequest(private val repo: ThirdPartyChatAppsConnectionRepo) :
    suspend () -> String {
    override suspend operator fun invoke(): String {
        val userUid = repo.sessionStorage.userUid
        // The email stored under "user_email" is preferred, and loggedInEmail is used when that
        // entry is absent.
        val email =
            repo.sessionStorage.prefs.getString("user_email", null)
                ?: repo.sharedPrefsStorage.loggedInEmail

        Timber.d("User id: ${repo.sessionStorage.userUid}, User email: $email")

        if (email == null || userUid == null) {
            return ""
        }
        try {
            Timber.d("RCS pairing key requested")
            val response = repo.fetchRcsPairingKey(userUid, email)
            return if (response.isNotEmpty()) {
                val responseJson = JSONObject(response)
                // getString throws JSONException when "key" is missing; that exception is not
                // caught here and reaches the caller.
                val key = responseJson.getString("key")
                key
            } else ""
        } catch (e: CancellationException) {
            Timber.e("Error message: ${e.message}")
            return ""
        }
    }

}
