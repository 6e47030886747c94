package com.cynelin.ui.setup

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import app.navigation.AppComponent
import app.network.ApiClient
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.storage.ChatApp
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesDisconnectWorker
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel
import com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel
import com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import android.content.ComponentName
import androidx.activity.ComponentActivity
import org.junit.Test
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.cynelin.R
import quanoto.QuanoToScreen
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import quanoto.PairingState

/** The bridges answer by writing their state nodes in the Realtime Database stand-in, as here. */
@RunWith(AndroidJUnit4::class)
class ConnectFlowsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val prefs = component.sharedPrefsProvider.get()
    private val session = component.sessionStorageProvider.get().apply {
        this.prefs.edit().putString("user_uid", "u1").putString("account_id", "a1").commit()
    }
    private val db = FirebaseDatabase.getInstance()
    private val repo = ThirdPartyChatAppsConnectionRepo(app, FirebaseAuth.getInstance(), db, prefs, session,
        ApiClient.messagingApiService(session), Dispatchers.Unconfined)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val compose = createComposeRule()

    /** The compose rule's host activity isn't in the app's manifest: it is registered first. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun googleMessagesFollowsTheBridgeUntilTheTimeoutWorkerDisconnects() {
        val viewModel = GoogleMessagesViewModel(repo, component.mixpanelApiProvider.get(), prefs)
        compose.setContent { QuanoToScreen(viewModel) {} }
        val state = db.getReference("users/u1/googleMessages/state")
        state.setValue("qr-login"); idle()
        assertEquals(PairingState.QR_CODE_LOGIN, viewModel.connectionState.value)
        compose.onNodeWithText(app.getString(R.string.gm_pairing_waiting)).assertExists()
        state.setValue("error"); idle()
        compose.onNodeWithText(app.getString(R.string.gm_pairing_error)).assertExists()
        state.setValue("connected"); idle()
        assertEquals(PairingState.CONNECTED, viewModel.connectionState.value)
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(4))
        assertEquals(1, prefs.getNotificationStatus(ChatApp.GOOGLE_MESSAGES))

        val worker = TestListenableWorkerBuilder<GoogleMessagesDisconnectWorker>(app).setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(c: Context, name: String, params: WorkerParameters): ListenableWorker =
                GoogleMessagesDisconnectWorker(c, params, prefs, repo)
        }).build()
        assertTrue(runBlocking { worker.doWork() } is ListenableWorker.Result.Success)
        idle()
        assertEquals("disconnected", state.get().result?.value)
        assertEquals(PairingState.DISCONNECTED, viewModel.connectionState.value)
        assertEquals(ConnectionStatus.DISCONNECTED, prefs.getConnectionStatus(4))
    }

    @Test
    fun whatsAppShowsTheStoredStatusAndCancellingAsksTheBridgeToDisconnect() {
        val viewModel = WhatsAppViewModel(prefs, repo, component.mixpanelApiProvider.get(), component.analyticsTrackerProvider.get())
        prefs.setConnectionStatus(2, ConnectionStatus.INITIATED_ACTIVATION); idle()
        assertEquals(ConnectionStatus.INITIATED_ACTIVATION, viewModel.connectionState.value)
        prefs.setConnectionStatus(2, ConnectionStatus.ACTIVATED); idle()
        assertEquals(ConnectionStatus.ACTIVATED, viewModel.connectionState.value)
        assertEquals(1, prefs.getNotificationStatus(ChatApp.WHATS_APP))

        // Offline only the message is shown; online the bridge is asked to drop the session.
        viewModel.generateWhatsAppQRCode(app, "offline"); idle()
        assertEquals("offline", viewModel.phoneNumber.value)
        assertEquals(ConnectionStatus.ACTIVATED, viewModel.connectionState.value)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        viewModel.generateWhatsAppQRCode(app, "offline"); idle()
        assertEquals("disconnect", db.getReference("users/u1/whatsapp/state").get().result?.value)
        assertEquals(ConnectionStatus.INITIATED_DISCONNECTION, viewModel.connectionState.value)
    }

    @Test
    fun iMessageGoesToTwoFactorOnlyForStatesThatAreNotErrors() {
        val viewModel = FirstConnectImessageViewModel(prefs, session, db, component.mixpanelApiProvider.get(), component.analyticsTrackerProvider.get())
        val state = db.getReference("accounts/a1/state")
        state.setValue("LONG_VERIFICATION_CODE_REQUIRED")
        assertTrue(runBlocking { viewModel.goToTwoFactoryAuthenticationScreen() })
        state.setValue("SING_IN_ERROR")
        assertFalse(runBlocking { viewModel.goToTwoFactoryAuthenticationScreen() })
        session.prefs.edit().remove("account_id").commit()
        assertFalse(runBlocking { viewModel.goToTwoFactoryAuthenticationScreen() })
    }
}
