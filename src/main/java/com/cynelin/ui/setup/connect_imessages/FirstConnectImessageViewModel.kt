/*
 * Decides whether the iMessage flow should move to the two-factor screen by reading the account's
 * state from Firebase Realtime Database. goToTwoFactoryAuthenticationScreen loads the account node
 * once, takes its state child and answers true unless that value matches one of nine listed codes,
 * keeping the answer in needsTwoFactor. The theme and a stored two-factor flag are read from
 * shared preferences at construction.
 */
package com.cynelin.ui.setup.connect_imessages

import analytics.AnalyticsTracker
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import changetheme.ThemeMode
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.cynelin.core.data.model.IMessageConnectionState
import dagger.hilt.android.lifecycle.HiltViewModel
import crypto.FirebaseHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import timber.log.Timber

@HiltViewModel
class FirstConnectImessageViewModel @Inject constructor(
    sps : SharedPrefsStorage,
    private val sessionStorage : AccountPrefs,
    private val firebaseDatabase : FirebaseDatabase,
    private val mixpanelAPI : MixpanelAPI,
    private val analytics : AnalyticsTracker
) : ViewModel() {

    val _themeMode = MutableStateFlow(ThemeMode.LIGHT)

    /**
     * Read once when the view model is created, so later preference changes are not seen; a
     * missing key gives false.
     */
    val goToTwoFactorScreen = sps.sharedPreferences.getBoolean(
        "goToTwoFactoryAuthenticationImessageScreen",false
    )
    var needsTwoFactor = false
    val statusMessage = mutableStateOf("")

    init {
        _themeMode.value = sps.selectedTheme
    }

    suspend fun goToTwoFactoryAuthenticationScreen(): Boolean {
        // With no account reference the answer is false and needsTwoFactor keeps its previous
        // value.
        val account: DatabaseReference = FirebaseHelper.accountRef(firebaseDatabase, sessionStorage) ?: return false
        val state = account.get().await().child("state").value
        // The check uses equals on the raw database value, so a value whose type differs from
        // state_code, such as a Long against an Int, counts as not listed and yields true.
        needsTwoFactor = state !in listOf(
            IMessageConnectionState.BUSY.state_code,
            IMessageConnectionState.LONG_VERIFICATION_CODE_UNEXPECTED_ERROR.state_code,
            IMessageConnectionState.SHORT_VERIFICATION_CODE_UNEXPECTED_ERROR.state_code,
            IMessageConnectionState.SING_IN_ERROR.state_code,
            IMessageConnectionState.STATE_ADDRESS_UNVERIFIED.state_code,
            IMessageConnectionState.STATE_RESTARTING.state_code,
            IMessageConnectionState.STATE_APPLEID_LOCKED.state_code,
            IMessageConnectionState.ERROR_DURING_ACTIVATION.state_code,
            IMessageConnectionState.CREDENTIALS_REQUIRED.state_code
        )
        Timber.d("Go to two factory authentication screen: $needsTwoFactor")
        return needsTwoFactor
    }
}
