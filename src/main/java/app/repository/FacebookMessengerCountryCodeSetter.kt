/*
 * Writes countryCode under the "geolocation" child of the Facebook Messenger database reference
 * and suspends until the write completes.
 */
package app.repository

import crypto.FirebaseHelper
import kotlinx.coroutines.tasks.await

internal class FacebookMessengerCountryCodeSetter(
    private val repo: ThirdPartyChatAppsConnectionRepo,
    private val countryCode: String
) : suspend () -> Void? {
    override suspend operator fun invoke(): Void? {
        // Each safe call makes the result null, with nothing written, when the reference is
        // missing.
        return FirebaseHelper.facebookMessengerRef(repo.firebaseDatabase, repo.sessionStorage, repo.firebaseAuth)
            ?.child("geolocation")?.setValue(countryCode)?.await()
    }
}
