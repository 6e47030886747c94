package com.cynelin

import android.app.role.RoleManager
import android.content.Intent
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
import app.network.ApiClient
import app.storage.ConnectionStatus
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.stubs.MessagingApiServer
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

/** The launcher activity from the start: splash, the intro page, registration, login and password reset on its screens. */
@RunWith(AndroidJUnit4::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class SignUpOnboardingTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private lateinit var activity: SignUpOnboardingActivity

    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun start() {
        activity = Robolectric.buildActivity(SignUpOnboardingActivity::class.java).setup().get()
    }

    private fun nodes(node: SemanticsNode = root()): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun root(): SemanticsNode {
        fun find(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
    }

    private fun texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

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

    private fun type(tag: String, text: String) {
        settle { node(tag) != null }
        node(tag)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the clickable element that holds the text. */
    private fun clickText(text: String) {
        settle { texts().any { it == text } }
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
    fun aNewerReleaseOpensTheDownloadPage() {
        val server = MessagingApiServer(1000)
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        try {
            start()
            var opened: Intent? = null
            settle { opened = opened ?: startedActivity(); opened != null }
            assertEquals(Intent.ACTION_VIEW, opened!!.action)
            assertEquals("app.example", opened!!.data!!.host)
        } finally {
            server.stop()
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        }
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
    fun loggingInEndsInMainActivity() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "Secret12")
        FirebaseAuth.getInstance().signOut()
        start()
        click("onboardingButtonGetStarted")
        click("signInButton")
        type("emailTextFieldLoginScreen", "ann@example.com")
        type("passwordTextFieldLoginScreen", "Secret12")
        click("signInButtonLoginScreen")
        var next: Intent? = null
        settle { next = next ?: startedActivity(); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun anEmailLoginKeepsTheUsersIMessageAccountInMainActivityAndWritesItsPushToken() {
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("kim@example.com", "Secret12").result.user!!.uid
        FirebaseAuth.getInstance().signOut()
        val db = FirebaseDatabase.getInstance().reference
        db.child("users/$uid/accounts/acc1").setValue(true)
        db.child("accounts/acc1/state").setValue(IMessageConnectionState.SIGNED_IN.state_code)
        start()
        click("onboardingButtonGetStarted")
        click("signInButton")
        type("emailTextFieldLoginScreen", "kim@example.com")
        type("passwordTextFieldLoginScreen", "Secret12")
        click("signInButtonLoginScreen")
        var next: Intent? = null
        settle { next = next ?: startedActivity(); next != null }
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        settle { db.child("accounts/acc1/fcmToken").get().result?.value != null }
        val component = app.generatedComponent() as AppComponent
        assertEquals("acc1", component.sessionStorageProvider.get().accountId)
        assertEquals(ConnectionStatus.ACTIVATED, component.sharedPrefsProvider.get().getConnectionStatus(1))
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
}
