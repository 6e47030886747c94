package app.repository

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.ui.splash.network.models.DistributionApiRequestBody
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class OnboardingRepo(
    private val context: Context,
    private val api: MessagingApiService,
    private val sessionStorage: AccountPrefs,
    encryptionHelper: EncryptionHelper,
    private val firebaseDatabase: FirebaseDatabase,
    private val firebaseAuth: FirebaseAuth,
    private val sharedPrefsStorage: SharedPrefsStorage,
    thirdPartyChatAppsConnectionRepo: ThirdPartyChatAppsConnectionRepo,
    authorizationRepo: AuthorizationRepo,
    private val mixpanelAPI: MixpanelApi
) {
    suspend fun getVersionCode(): Int {
        // Any failure, including a version string that does not parse as an Int, yields 0.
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
        val accountNameReference = FirebaseHelper.getAccountReference(firebaseDatabase, sessionStorage)
        // A null reference or a missing "name" child leaves the value null. An empty string is
        // then stored, so the pref is always overwritten.
        val value = accountNameReference?.get()
            ?.await()?.child("name")?.value?.toString()
        Timber.a("appleId: = $value")
        sharedPrefsStorage.setStringPref("loggedInEmail", value ?: "")

    }

}
