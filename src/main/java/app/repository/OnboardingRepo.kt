/*
 * Holds onboarding helpers that use the messaging API and the realtime database. The version
 * lookup turns any failure into 0. The account setup copies the account node's name child into
 * shared preferences.
 */
package app.repository

import android.content.Context
import app.network.MessagingApiService
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.ui.splash.network.models.DistributionApiRequestBody
import crypto.EncryptionHelper
import crypto.FirebaseHelper
import app.mixpanel.MixpanelApi
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class OnboardingRepo(
    val context: Context,
    private val api: MessagingApiService,
    val sessionStorage: AccountPrefs,
    encryptionHelper: EncryptionHelper,
    val firebaseDatabase: FirebaseDatabase,
    val firebaseAuth: FirebaseAuth,
    val sharedPrefsStorage: SharedPrefsStorage,
    thirdPartyChatAppsConnectionRepo: ThirdPartyChatAppsConnectionRepo,
    val authorizationRepo: TwoFactorOptionsSource,
    val mixpanelApi: MixpanelApi
) {
    /**
     * Sends an empty version in the request and parses the returned version string as an Int; a
     * network error or a non-numeric value such as "1.2" gives 0.
     */
    suspend fun getVersionCode(): Int {
        return try {
            val versionCode = api.getVersion(
                body = DistributionApiRequestBody(version = "")
            )
            versionCode.version.toInt()
        } catch (ex: java.lang.Exception) {
            0
        }

    }

    suspend fun setupAccountAppleIdReference() {
        val accountNameReference = FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)
        // A null at any step (no account reference, a missing child or a null value) gives null,
        // which is stored as an empty string under loggedInEmail.
        val value = accountNameReference?.get()
            ?.await()?.child("name")?.value?.toString()
        Timber.d("appleId: = $value")
        sharedPrefsStorage.setStringPref("loggedInEmail", value ?: "")

    }

}
