package com.cynelin.ui.setup

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.forgotpassword.ResetPasswordTask
import app.login.LoginWithEmailTask
import app.navigation.AppComponent
import app.storage.ConnectionStatus
import com.cynelin.CynelinApp
import com.cynelin.R
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import com.cynelin.ui.setup.login.LoginViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.time.Duration
import kotlinx.coroutines.launch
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

    private fun settle(done: () -> Boolean) {
        repeat(100) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) } }
    }

    private fun login(email: String, password: String): ConnectState<String?> {
        val job = login.viewModelScope.launch(block = LoginWithEmailTask(login, email, password)::run)
        settle { login.loginState.value.let { it is ConnectState.Error || it is ConnectState.ForwardMessageLoaded } }
        job.cancel()
        return login.loginState.value
    }

    @Test
    fun formChecksGiveTheirMessages() {
        val blank = app.getString(R.string.err_email_blank)
        val malformed = app.getString(R.string.err_email)
        assertEquals(blank, login.validateEmail(app, "  "))
        assertEquals(malformed, login.validateEmail(app, "ann@"))
        assertEquals("", login.validateEmail(app, "ann@example.com"))
        assertEquals(blank, forgot.validateEmail(app, ""))
        assertEquals(malformed, forgot.validateEmail(app, "ann.example.com"))
        assertEquals(app.getString(R.string.err_password_blank), login.validatePassword(app, " "))
        assertEquals("", login.validatePassword(app, "x"))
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

        val job = forgot.viewModelScope.launch(block = ResetPasswordTask(forgot, "nobody@example.com")::run)
        settle { forgot.emailState.value is ConnectState.Error }
        job.cancel()
        assertTrue((forgot.emailState.value as ConnectState.Error).message!!.isNotBlank())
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

        val job = forgot.viewModelScope.launch(block = ResetPasswordTask(forgot, "cara@example.com")::run)
        settle { forgot.emailState.value is ConnectState.ForwardMessageLoaded }
        job.cancel()
        assertTrue(forgot.emailState.value is ConnectState.ForwardMessageLoaded)
    }
}
