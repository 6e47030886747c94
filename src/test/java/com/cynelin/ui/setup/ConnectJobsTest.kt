package com.cynelin.ui.setup

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import app.repository.LocationResolver
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.stubs.MessagingApiServer
import com.cynelin.stubs.MessagingBridges
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import signin.MessengerConnectionState
import state.ConnectState

/**
 * The connect jobs with their view models made as the view-model factory makes them, from the
 * app's component; the bridges' answers are written to the Realtime Database stand-in.
 */
@RunWith(AndroidJUnit4::class)
class ConnectJobsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val c = app.generatedComponent() as AppComponent
    private val prefs = c.sharedPrefsProvider.get()
    private val session = c.sessionStorageProvider.get().apply {
        this.prefs.edit().putString("user_uid", "u1").putString("account_id", "a1").commit()
    }
    private val db = FirebaseDatabase.getInstance()
    private val account = db.getReference("accounts/a1")

    /** The view models live in a store cleared after each test, as a screen's are when it goes. */
    private val store = ViewModelStore()

    @After
    fun clearViewModels() = store.clear()

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : ViewModel> held(crossinline create: () -> T): T =
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create() as V
        })[T::class.java]

    private fun twoFactor() = held { TwoFactorAuthenticationViewModel(c.createAnalyticsHelper(), c.createOnboardingRepo(),
        AppComponent.createChatSession(c), c.firebaseServiceProvider.get(), c.sessionStorageProvider.get(), prefs,
        c.mediaRepositoryProvider.get(), c.mixpanelApiProvider.get(), c.analyticsTrackerProvider.get()) }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", condition())
    }

    private fun value(path: String) = db.getReference(path).get().result?.value

    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** J10: the bridge offers code options, gets the resend command and the code, then signs in. */
    @Test
    fun twoFactorOffersTheOptionsSendsCommandAndCodeAndEndsSignedIn() {
        account.child("longConfirmationCode/options").setValue(listOf(mapOf("label" to "Text code to 12", "state" to 1)))
        val viewModel = twoFactor()
        account.child("state").setValue("LONG_VERIFICATION_CODE_OPTION_REQUIRED")
        waitFor { viewModel.uiState.value is ConnectState.Options }
        assertEquals("Text code to 12", viewModel.uiState.value.data!!.codeOption.single().label)

        online()
        viewModel.resendCode(app, "offline")
        waitFor { value("accounts/a1/command") == "RESEND_LONG_CODE" }
        viewModel.codeError.value = "123456"
        viewModel.submitCode(app, "offline")
        waitFor { value("accounts/a1/longConfirmationCode/code") == "123456" }

        account.child("state").setValue("SIGNED_IN")
        waitFor { viewModel.uiState.value is ConnectState.ForwardMessageLoaded }
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(1))
    }

    /** A code error that is the first state seen is an earlier answer and ignored; a later one shows. */
    @Test
    fun twoFactorShowsACodeErrorOnlyAfterAnotherState() {
        account.child("state").setValue("LONG_VERIFICATION_CODE_ERROR")
        val viewModel = twoFactor()
        account.child("state").setValue("BUSY")
        waitFor { viewModel.uiState.value is ConnectState.ForwardMessageLoading }
        assertEquals(IMessageConnectionState.NONE, viewModel.connectionState.value)
        account.child("state").setValue("SHORT_VERIFICATION_CODE_ERROR")
        waitFor { viewModel.uiState.value is ConnectState.Error }
        assertEquals(IMessageConnectionState.LONG_VERIFICATION_CODE_ERROR, viewModel.connectionState.value)
    }

    /** J10 disconnect: the account is marked for removal; once the bridge drops it, the session forgets it. */
    @Test
    fun cancellingTwoFactorDropsTheAccountOnceTheBridgeRemovesIt() {
        account.child("state").setValue("BUSY")
        val viewModel = twoFactor()
        viewModel.viewModelScope.launch { viewModel.disconnectIMessage() }
        waitFor { value("accounts/a1/willBeRemoved") == true }
        assertEquals(ConnectionStatus.INITIATED_DISCONNECTION, prefs.getConnectionStatus(1))
        account.child("state").removeValue()
        waitFor { viewModel.uiState.value is ConnectState.Disconnected }
        assertEquals(ConnectionStatus.DISCONNECTED, prefs.getConnectionStatus(1))
        assertEquals("", session.accountId)
    }

    /** J14: connected apps follows Messenger's state node and disconnects iMessage and Messenger (the bridges' stand-in answering). */
    @Test
    fun connectedAppsFollowsTheBridgesAndDisconnects() {
        MessagingBridges(MessagingApiServer(1)).start()
        account.child("state").setValue("SIGNED_IN")
        prefs.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
        val viewModel = held { ConnectThirdPartyAppsViewModel(prefs, session, AppComponent.createChatSession(c),
            c.createAnalyticsHelper(), c.mixpanelApiProvider.get()) }
        db.getReference("users/u1/facebookMessenger/state").setValue("connected")
        waitFor { viewModel.uiState.value.facebookConnectionStatus == ConnectionStatus.ACTIVATED }
        viewModel.disconnectFacebookMessenger()
        waitFor { viewModel.uiState.value.facebookConnectionStatus == ConnectionStatus.DISCONNECTED }

        online()
        viewModel.disconnectIMessage(app, "offline")
        waitFor { value("accounts/a1/willBeRemoved") == true }
        waitFor { viewModel.uiState.value.iMessageConnectionStatus == ConnectionStatus.DISCONNECTED }
        assertEquals("", session.accountId)
    }

    /**
     * J13: a disconnected bridge is asked to start at once, and its CONNECTED answer marks Messenger
     * activated.
     */
    @Test
    fun messengerIsInitiatedWhenDisconnectedAndActivatedWhenConnected() {
        val state = db.getReference("users/u1/facebookMessenger/state")
        state.setValue("disconnected")
        val viewModel = held { ConnectFacebookMessengerViewModel(AppComponent.createChatSession(c),
            LocationResolver(c.locationClientProvider.get(), c.geocoderProvider.get(), app, Dispatchers.IO),
            c.mixpanelApiProvider.get(), c.analyticsTrackerProvider.get(), prefs) }
        waitFor { value("users/u1/facebookMessenger/state") == "init" }
        state.setValue("connected")
        waitFor { viewModel.uiState.value.connectionState == MessengerConnectionState.CONNECTED }
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(3))
    }
}
