package com.cynelin

import android.Manifest
import android.app.role.RoleManager
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.compose.setContent
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import app.navigation.AppComponent
import app.navigation.ChatNavigator
import app.navigation.ScreenHostContent
import app.network.ApiClient
import app.storage.ConnectionStatus
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.User
import com.cynelin.stubs.MessagingApiServer
import com.cynelin.stubs.MessagingBridges
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import theme.AppTheme

/**
 * The routes registered last in MainActivity's graph, each opened in that graph with MainActivity's
 * view models and doing its job's first step; the bridges answer through the Realtime Database stand-in.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainRoutesTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val prefs = component.sharedPrefsProvider.get()
    private val db = FirebaseDatabase.getInstance()

    init {
        component.sessionStorageProvider.get().prefs.edit().putString("user_uid", "u1").putString("account_id", "a1").commit()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null
    private lateinit var nav: NavHostController

    @After
    fun close() {
        scenario?.close()
    }

    private fun start() = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /**
     * MainActivity hosting its graph as CynelinComposeApp does (the same navigator and host), the test
     * keeping the nav controller; [route] is opened from home, as the app's navigation actions open it.
     */
    private fun open(route: String) {
        start().onActivity { activity ->
            activity.setContent {
                val navController = rememberNavController().also { nav = it }
                val scaffold = rememberScaffoldState()
                val resources = LocalContext.current.resources
                val scope = rememberCoroutineScope()
                val navigator = remember { ChatNavigator(scaffold, navController, resources, scope) }
                AppTheme(darkTheme = false) { ScreenHostContent(navigator, activity.viewModel)() }
            }
        }
        compose.waitForIdle()
        scenario!!.onActivity { nav.navigate(route) }
        compose.waitForIdle()
    }

    private fun route() = nav.currentDestination?.route

    private fun until(done: () -> Boolean) = compose.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    private fun value(path: String) = db.getReference(path).get().result?.value

    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /**
     * J35: the chat list's settings button opens the hub, whose list takes taps (no dialog over it);
     * its account page leads on to connected apps.
     */
    @Test
    fun settingsHubOpensFromTheChatListAndTakesTaps() {
        start()
        compose.onNodeWithTag("chatListMoreMenu", useUnmergedTree = true).performClick()
        compose.onNodeWithText(app.getString(R.string.settings)).performClick()
        compose.onNodeWithTag("accountScreen").assertExists()
        compose.onAllNodes(isDialog()).assertCountEquals(0)
        compose.onNodeWithTag("accountScreen").performClick()
        compose.onNodeWithText(app.getString(R.string.connected_apps)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNode(hasText(app.getString(R.string.i_message)) and hasClickAction()).assertExists()
    }

    /** J14: connected apps asks before disconnecting an activated iMessage, then asks the bridge to drop it. */
    @Test
    fun connectedAppsDisconnectsIMessageAfterConfirming() {
        prefs.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
        db.getReference("accounts/a1/state").setValue("SIGNED_IN")
        online()
        open("connectedApps")
        compose.onNode(hasText(app.getString(R.string.i_message)) and hasClickAction()).performClick()
        compose.onNodeWithText(app.getString(R.string.yes)).performClick()
        until { value("accounts/a1/willBeRemoved") == true }
    }

    /** J12: disconnecting Google Messages runs its delayed worker through the app's factory, which marks it disconnected. */
    @Test
    fun connectedAppsDisconnectsGoogleMessagesThroughItsWorker() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        prefs.setConnectionStatus(4, ConnectionStatus.ACTIVATED)
        db.getReference("users/u1/googleMessages/state").setValue("connected")
        online()
        open("connectedApps")
        compose.onNode(hasText(app.getString(R.string.google_messages)) and hasClickAction()).performClick()
        compose.onNodeWithText(app.getString(R.string.yes)).performSemanticsAction(SemanticsActions.OnClick)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("googleMessagesDisconnectWorker").get().singleOrNull() }
        until { work() != null }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work()!!.id)
        // The worker's write is seen by MainActivity, which cancels the same work; either end is finished.
        until { work()!!.state.isFinished && value("users/u1/googleMessages/state") == "disconnected" }
        assertEquals(ConnectionStatus.DISCONNECTED, prefs.getConnectionStatus(4))
    }

    /**
     * J11, J19: Generate asks the WhatsApp bridge (its stand-in) for a session; once the phone links it the screen
     * leaves, and a message sent from a WhatsApp chat goes out with the bridge's key and ends SENT.
     */
    @Test
    fun connectWhatsAppAsksTheBridgeAndLeavesOnceConnected() {
        val bridges = MessagingBridges(MessagingApiServer(1)).start()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        prefs.setConnectionStatus(2, ConnectionStatus.DISCONNECTED)
        online()
        open("connectWhatsApp")
        compose.onNodeWithTag("generateQRButtonConnectWhatsapp").performSemanticsAction(SemanticsActions.OnClick)
        until { bridges.linkWhatsApp("u1") }
        until { route() == "home" }
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(2))

        runBlocking {
            component.attachmentDaoProvider.get().insertChat(Chat("w1", MessageProvider.WHATSAPP, ChatType.INDIVIDUAL, listOf("+15550120")))
            component.threadDaoProvider.get().insertUser(User("+15550120", "+15550120", messageTransferMode = TransferMode.WHATSAPP, name = "Wes"))
        }
        scenario!!.onActivity { nav.navigate("chatMessages/w1") }
        until { compose.onAllNodesWithText("Wes").fetchSemanticsNodes().isNotEmpty() }
        scenario!!.onActivity { it.findViewById<EditText>(R.id.user_input_edit_text)!!.run { setText("hi wa"); onEditorAction(EditorInfo.IME_ACTION_SEND) } }
        until { runBlocking { component.conversationDaoProvider.get().getAllMessages() }.any { it.text == "hi wa" && it.deliveryStatus == MessageStatus.SENT } }
    }

    /**
     * J13: Messenger's sign-in finds the country from the device's last location, then hands the bridge
     * the password encrypted with its key; the bridge's stand-in connects.
     */
    @Test
    fun messengerSignInSendsTheCountryAndTheEncryptedCredentialsToTheBridge() {
        val gps = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        shadowOf(component.geocoderProvider.get()).setFromLocation(listOf(Address(Locale.getDefault()).apply { countryName = "France" }))
        val messenger = signInToMessenger()
        assertEquals("FR", value("$messenger/geolocation"))
        assertNotEquals("Secret12", value("$messenger/credentials/password"))
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(3))
    }

    /** With no last location the Messenger sign-in goes on without a country. */
    @Test
    fun messengerSignInWithoutALastLocationSendsNoCountry() = assertEquals(null, value("${signInToMessenger()}/geolocation"))

    /** Signs in to Messenger through its route, the bridges' stand-in answering, and returns the user's Messenger node. */
    private fun signInToMessenger(): String {
        MessagingBridges(MessagingApiServer(1)).start()
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("fb@example.com", "Secret12").result.user!!.uid
        online()
        open("connectFacebookMessengerInfoScreen")
        compose.onNodeWithText(app.getString(R.string.m3_connect_sms_mms_continue_button)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("fb@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Secret12")
        compose.onNodeWithText(app.getString(R.string.m3_login_sign_in)).performSemanticsAction(SemanticsActions.OnClick)
        until { value("users/$uid/facebookMessenger/state") == "connected" }
        assertEquals("fb@example.com", value("users/$uid/facebookMessenger/email"))
        return "users/$uid/facebookMessenger"
    }

    /** J12: the Google Messages route follows the bridge's pairing and goes back once it is connected. */
    @Test
    fun quanoToShowsThePairingStateAndLeavesOncePaired() {
        open("quanoTo")
        db.getReference("users/u1/googleMessages/state").setValue("qr-login")
        until { compose.onAllNodesWithText(app.getString(R.string.gm_pairing_waiting)).fetchSemanticsNodes().isNotEmpty() }
        db.getReference("users/u1/googleMessages/state").setValue("connected")
        until { route() == "home" }
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(4))
    }

    /** The profile, from the chat list's menu, with "Ada" as the stored vCard name. */
    private fun openProfile() {
        prefs.setStringPref("vCardFirstName", "Ada")
        start()
        compose.onNodeWithTag("chatListMoreMenu", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Ada").performClick()
    }

    /** J36: the chat list's profile button opens the profile, which shows the stored vCard name and leads on to settings. */
    @Test
    fun mainProfileShowsTheStoredNameAndOpensSettings() {
        openProfile()
        compose.onNodeWithText("Ada").assertExists()
        compose.onNodeWithText(app.getString(R.string.settings)).performClick()
        compose.onNodeWithTag("accountScreen").assertExists()
    }

    /** J36: the profile's Edit vCard opens the vCard editor. */
    @Test
    fun mainProfilesEditVCardOpensTheVCardEditor() {
        openProfile()
        compose.onNodeWithText(app.getString(R.string.edit_vcard)).performClick()
        compose.onNodeWithTag("firstNameTextField").assertExists()
    }

    /** J35: the only row of settings' Help page opens the important facts; its help line survives a phone with no mail app. */
    @Test
    fun helpsRowOpensTheImportantFacts() {
        start()
        compose.onNodeWithTag("chatListMoreMenu", useUnmergedTree = true).performClick()
        compose.onNodeWithText(app.getString(R.string.settings)).performClick()
        compose.onNodeWithTag("helpScreen").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithTag("importantFactsRow").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("You do not need to own any Apple device", substring = true).assertExists()
        shadowOf(app).checkActivities(true)
        compose.onNodeWithText("support@beacon.example", substring = true).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** With contacts allowed, the permission step goes on to the chat list. */
    @Test
    fun contactsPermissionGoesHomeOnceAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        open("contactsPermission")
        compose.onNodeWithTag("allowContactsButton").performClick()
        until { route() == "home" }
    }

    /** J4: choosing iMessage on the messenger choice opens its first connect screen. */
    @Test
    fun chooseMessengerTypeOpensTheChosenMessengersScreen() {
        open("chooseMessengerType")
        compose.onNode(hasText(app.getString(R.string.i_message)) and hasClickAction()).performClick()
        until { route() == "firstScreenConnectImessage" }
    }

    /** J5 from MainActivity: the SMS/MMS step asks to become the default SMS app. */
    @Test
    fun firstScreenConnectSmsMmsAsksForTheSmsRole() {
        open("firstScreenConnectSmsMms")
        compose.onNodeWithText(app.getString(R.string.m3_connect_sms_mms_continue_button)).performSemanticsAction(SemanticsActions.OnClick)
        var request: Intent? = null
        until { scenario!!.onActivity { request = request ?: shadowOf(it).nextStartedActivityForResult?.intent }; request != null }
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request!!.action)
    }

    /**
     * J10: the Apple ID sign-in registers an account with the app's API and hands the bridge the
     * credentials; when the bridge asks for a code, the two-factor screen opens.
     */
    @Test
    fun connectIMessagesSendsTheCredentialsAndOpensTwoFactorWhenAskedForACode() {
        val server = MessagingApiServer(1)
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        try {
            online()
            open("connectIMessages")
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("ana@icloud.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret")
            compose.onNodeWithText(app.getString(R.string.m3_connect_imessage_continue_button)).performSemanticsAction(SemanticsActions.OnClick)
            val session = component.sessionStorageProvider.get()
            until { session.accountId != "a1" && value("accounts/${session.accountId}/state") == "CREDENTIALS_ENTERED" }
            assertEquals("ana@icloud.com", value("accounts/${session.accountId}/credentials/appleId"))
            db.getReference("accounts/${session.accountId}/state").setValue("LONG_VERIFICATION_CODE_REQUIRED")
            until { route()?.startsWith("iMessageTwoFactoryAuthentication") == true }
            compose.onNodeWithText(app.getString(R.string.m3_verification_didnt_receive)).assertExists()
        } finally {
            server.stop()
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        }
    }
}
