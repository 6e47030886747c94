package com.cynelin.ui.setup

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.runtime.mutableStateOf
import app.forgotpassword.ResetPasswordClick
import app.login.SignInClickAction
import app.navigation.AppComponent
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.R
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import com.cynelin.ui.setup.login.LoginViewModel
import com.cynelin.ui.setup.registration.RegistrationViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import state.ConnectState

/** The login and forgot-password forms' checks and outcomes, on the Auth and Realtime Database stand-ins. */
@RunWith(AndroidJUnit4::class)
class AccountFormsTest {

    private val app = ApplicationProvider.getApplicationContext<CynelinApp>()
    private val component = app.generatedComponent() as AppComponent
    private val prefs = component.sharedPrefsProvider.get()
    private val login = LoginViewModel(component.createOnboardingRepo(), prefs,
        component.sessionStorageProvider.get(), component.analyticsTrackerProvider.get())
    private val forgot = ForgotPasswordViewModel(component.createOnboardingRepo(), prefs)
    private val registration = RegistrationViewModel(component.createOnboardingRepo(), prefs,
        component.mixpanelApiProvider.get(), component.sessionStorageProvider.get(), component.analyticsTrackerProvider.get())

    private fun settle(done: () -> Boolean) {
        repeat(100) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) } }
    }

    private val emailError = mutableStateOf<String?>(null)
    private val passwordError = mutableStateOf<String?>(null)

    /** The login screen's sign-in button. */
    private fun login(email: String, password: String): ConnectState<String?> {
        SignInClickAction(login, app, mutableStateOf(email), mutableStateOf(password), emailError, passwordError)()
        settle { login.loginState.value.let { it is ConnectState.Error || it is ConnectState.ForwardMessageLoaded } }
        return login.loginState.value
    }

    /** The forgot-password screen's button. */
    private fun reset(email: String): ConnectState<String?> {
        ResetPasswordClick(app, mutableStateOf(email), emailError, forgot)()
        settle { forgot.emailState.value.let { it is ConnectState.Error || it is ConnectState.ForwardMessageLoaded } }
        return forgot.emailState.value
    }

    @Test
    fun formChecksGiveTheirMessages() {
        val blank = app.getString(R.string.err_email_blank)
        val malformed = app.getString(R.string.err_email)
        assertTrue(login("  ", " ") is ConnectState.Initial)
        assertEquals(blank, emailError.value)
        assertEquals(app.getString(R.string.err_password_blank), passwordError.value)
        login("ann@", "x")
        assertEquals(malformed, emailError.value)
        assertEquals("", passwordError.value)
        assertTrue(reset("") is ConnectState.Initial)
        assertEquals(blank, emailError.value)
        reset("ann.example.com")
        assertEquals(malformed, emailError.value)
    }

    @Test
    fun wrongPasswordAndUnknownAccountGiveAnError() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "secret1")
        FirebaseAuth.getInstance().signOut()
        val wrong = login("bob@example.com", "secret2")
        assertTrue(wrong is ConnectState.Error && !wrong.message.isNullOrBlank())
        val unknown = login("nobody@example.com", "secret1")
        assertTrue(unknown is ConnectState.Error && !unknown.message.isNullOrBlank())
        assertEquals(false, prefs.sharedPreferences.getBoolean("isUserLoggedIn", false))

        assertTrue((reset("nobody@example.com") as ConnectState.Error).message!!.isNotBlank())
    }

    @Test
    fun loginCopiesTheStoredStates() {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("cara@example.com", "secret1")
        val user = FirebaseDatabase.getInstance().getReference("users/${auth.currentUser!!.uid}")
        user.child("messagesDateFormat").setValue("dd.MM.yyyy")
        user.child("whatsapp/state").setValue("activated")
        auth.signOut()

        assertTrue(login("cara@example.com", "secret1") is ConnectState.ForwardMessageLoaded)
        assertTrue(prefs.sharedPreferences.getBoolean("isUserLoggedIn", false))
        assertEquals("dd.MM.yyyy", prefs.sharedPreferences.getString("dateTimeFormat", null))
        assertEquals(ConnectionStatus.ACTIVATED, prefs.getConnectionStatus(2))
        assertEquals(ConnectionStatus.DISCONNECTED, prefs.getConnectionStatus(4))

        assertTrue(reset("cara@example.com") is ConnectState.ForwardMessageLoaded)
    }

    /** The registration form enables its button only once both checks give ""; register() then reports the outcome. */
    @Test
    fun registrationChecksAndOutcome() {
        assertEquals(app.getString(R.string.err_email_blank), registration.validateEmail(app, " "))
        assertEquals(app.getString(R.string.err_email), registration.validateEmail(app, "dan@example"))
        assertEquals(app.getString(R.string.err_password_blank), registration.validatePassword(app, ""))
        assertEquals(app.getString(R.string.password_length), registration.validatePassword(app, "abcde"))
        assertEquals("", registration.validatePassword(app, "abcdef"))

        registration.register(app, "Dan@Example.com", "secret1")
        settle { registration._chatState.value is ConnectState.ForwardMessageLoaded }
        assertTrue(registration._chatState.value is ConnectState.ForwardMessageLoaded)
        assertEquals("dan@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        registration.register(app, "dan@example.com", "secret2")
        settle { registration._chatState.value is ConnectState.Error }
        assertTrue((registration._chatState.value as ConnectState.Error).message!!.isNotBlank())
    }
}
