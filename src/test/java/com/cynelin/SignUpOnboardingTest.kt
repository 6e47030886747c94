package com.cynelin

import android.app.role.RoleManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.network.ApiClient
import app.storage.ConnectionStatus
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.stubs.MessagingApiServer
import com.cynelin.stubs.MessagingBridges
import com.fraggjkee.smsconfirmationview.SmsConfirmationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The launcher activity from the start: splash, the intro page, registration, login and password reset on its screens. */
@RunWith(AndroidJUnit4::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class SignUpOnboardingTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private lateinit var activity: SignUpOnboardingActivity
    private lateinit var api: MessagingApiServer
    private lateinit var bridges: MessagingBridges

    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun start() {
        activity = Robolectric.buildActivity(SignUpOnboardingActivity::class.java).setup().get()
    }

    /** The app's API and the messaging bridges as stand-ins on this machine, as the start runs them. */
    private fun withStandIns(version: Int = 1, test: () -> Unit) {
        api = MessagingApiServer(version)
        System.setProperty(ApiClient.BASE_URL_PROPERTY, api.start())
        bridges = MessagingBridges(api).start()
        try {
            test()
        } finally {
            api.stop()
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        }
    }

    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    private fun nodes(node: SemanticsNode = root()): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun find(view: View, match: (View) -> Boolean): View? = view.takeIf(match)
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }

    private fun root(view: View = activity.window.decorView): SemanticsNode =
        (find(view) { it is RootForTest } as RootForTest).semanticsOwner.unmergedRootSemanticsNode

    private fun texts(root: SemanticsNode = root()) =
        nodes(root).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(root(it.window!!.decorView)) }.orEmpty()

    private fun status(app: Int) = (this.app.generatedComponent() as AppComponent).sharedPrefsProvider.get().getConnectionStatus(app)

    private fun node(tag: String) = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Lets the screen run (main looper and real time, for the stand-ins' threads) until done() holds. */
    private fun settle(done: () -> Boolean) {
        repeat(150) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) } }
        assertTrue("screen shows ${texts()}", done())
    }

    private fun click(tag: String) {
        settle { node(tag) != null }
        node(tag)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun type(tag: String, text: String) = type(text) { node(tag) }

    /** Types into the index-th text field on screen. */
    private fun type(index: Int, text: String) =
        type(text) { nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }.getOrNull(index) }

    private fun type(text: String, field: () -> SemanticsNode?) {
        settle { field() != null }
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the code into the two-factor screen's digit cells and taps Connect. */
    private fun enterCode(code: String) {
        settle { find(activity.window.decorView) { it is SmsConfirmationView } != null }
        (find(activity.window.decorView) { it is SmsConfirmationView } as SmsConfirmationView).enteredCode = code
        shadowOf(Looper.getMainLooper()).idle()
        clickText(app.getString(R.string.m3_verification_connect_button))
    }

    /** Clicks the clickable element that holds the text, once the screen has come in as a user would see it. */
    private fun clickText(text: String) {
        settle { texts().any { it == text } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var node: SemanticsNode? = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun register(email: String) {
        start()
        click("onboardingButtonGetStarted")
        type("emailField", email)
        type("passwordField", "Secret12")
        click("createAccountButton")
        settle { FirebaseAuth.getInstance().currentUser != null }
        // Notifications are allowed on this device, so that step goes on by itself to the contacts step.
        click("skipContactsButton")
    }

    /** From the intro, signs in on the login screen with this email and password. */
    private fun signIn(email: String, password: String) {
        start()
        click("onboardingButtonGetStarted")
        click("signInButton")
        type("emailTextFieldLoginScreen", email)
        type("passwordTextFieldLoginScreen", password)
        click("signInButtonLoginScreen")
    }

    private fun shows(text: String) = settle { texts().any { it.contains(text) } }

    private fun startedActivity(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun splashMovesOnByItselfToTheIntroForASignedOutUser() {
        start()
        assertNotNull(node("splashScreen"))
        shows(app.getString(R.string.onboarding_get_started))
    }

    @Test
    fun aSignedInUserGoesOnToMainActivity() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cy@example.com", "Secret12")
        app.getSharedPreferences("cynelin_prefs", 0).edit().putBoolean("isUserLoggedIn", true).commit()
        start()
        var next: Intent? = null
        settle { next = next ?: startedActivity(); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun aNewerReleaseOpensTheDownloadPage() = withStandIns(version = 1000) {
        start()
        var opened: Intent? = null
        settle { opened = opened ?: startedActivity(); opened != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("app.example", opened!!.data!!.host)
    }

    @Test
    fun registeringGoesThroughThePermissionStepsToTheMessengerChoice() {
        register("Newbie@Example.com")
        assertEquals("newbie@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        shows(app.getString(R.string.m3_sms_mms))
    }

    @Test
    fun theSmsStepAsksToBecomeTheDefaultSmsApp() {
        register("sam@example.com")
        clickText(app.getString(R.string.m3_sms_mms))
        shows(app.getString(R.string.m3_connect_sms_mms_title))
        clickText(app.getString(R.string.m3_connect_sms_mms_continue_button))
        var request: Intent? = null
        settle { request = request ?: shadowOf(activity).nextStartedActivityForResult?.intent; request != null }
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request!!.action)
    }

    @Test
    fun anEmailLoginKeepsTheUsersIMessageAccountInMainActivityAndWritesItsPushToken() {
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("kim@example.com", "Secret12").result.user!!.uid
        FirebaseAuth.getInstance().signOut()
        val db = FirebaseDatabase.getInstance().reference
        db.child("users/$uid/accounts/acc1").setValue(true)
        db.child("accounts/acc1/state").setValue(IMessageConnectionState.SIGNED_IN.state_code)
        signIn("kim@example.com", "Secret12")
        var next: Intent? = null
        settle { next = next ?: startedActivity(); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        settle { db.child("accounts/acc1/fcmToken").get().result?.value != null }
        val component = app.generatedComponent() as AppComponent
        assertEquals("acc1", component.sessionStorageProvider.get().accountId)
        assertEquals(ConnectionStatus.ACTIVATED, component.sharedPrefsProvider.get().getConnectionStatus(1))
    }

    @Test
    fun aWrongPasswordShowsItsErrorOverTheFormAsTyped() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("kim@example.com", "Secret12")
        FirebaseAuth.getInstance().signOut()
        signIn("kim@example.com", "Wrong123")
        settle { "Oops, something went wrong." in dialogTexts() }
        assertEquals("kim@example.com", node("emailTextFieldLoginScreen")!!.config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun forgottenPasswordSendsTheResetAndShowsItsPage() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "Secret12")
        FirebaseAuth.getInstance().signOut()
        start()
        click("onboardingButtonGetStarted")
        click("signInButton")
        click("forgotPasswordButtonLoginScreen")
        type("cynelinEmailForgot", "bob@example.com")
        click("forgotPasswordButton")
        settle { node("backToLoginButton") != null }
    }

    /** J10 with the bridges' stand-in answering: a wrong two-factor code shows its dialog, the code sent to the Apple ID connects. */
    @Test
    fun iMessageConnectsWithTheTwoFactorCodeSentToTheAppleId() = withStandIns {
        online()
        register("ia@example.com")
        clickText(app.getString(R.string.i_message))
        clickText(app.getString(R.string.m3_first_connect_imessage_continue_button))
        type(0, "ana@icloud.com")
        type(1, "secret")
        clickText(app.getString(R.string.m3_connect_imessage_continue_button))
        settle { bridges.appleCode("ana@icloud.com") != null }
        val code = bridges.appleCode("ana@icloud.com")!!
        enterCode(code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        settle { app.getString(R.string.wrong_verification_code) in dialogTexts() }
        enterCode(code)
        settle { status(1) == ConnectionStatus.ACTIVATED }
    }

    /** J12: the pairing key the API hands out shows as a QR code; once the phone scans it, the bridge connects. */
    @Test
    fun googleMessagesPairsOnceThePhoneScansTheQrCode() = withStandIns {
        register("gm@example.com")
        clickText(app.getString(R.string.google_messages))
        click("generateQRButtonGoogleMessages")
        val shown = { nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.firstOrNull { it in api.pairingKeys } }
        settle { shown() != null }
        assertTrue(bridges.pairGoogleMessages(shown()!!))
        settle { status(4) == ConnectionStatus.ACTIVATED }
        shows(app.getString(R.string.m3_sms_mms))
        // MainActivity's start cancels the QR code's disconnect work, so the pairing stays.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("googleMessagesDisconnectWorker").get().single().state }
        assertEquals(WorkInfo.State.ENQUEUED, work())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle { work() == WorkInfo.State.CANCELLED }
        assertEquals(ConnectionStatus.ACTIVATED, status(4))
    }
}
