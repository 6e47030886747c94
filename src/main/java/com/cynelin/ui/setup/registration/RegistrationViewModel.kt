/*
 * Holds the registration form's state and checks its fields before running sign-up in a coroutine
 * on viewModelScope. Each validator returns an empty string for valid input and a localized error
 * message otherwise, so the screen can show the result directly.
 */
package com.cynelin.ui.setup.registration

import android.content.Context
import analytics.Analytics
import app.mixpanel.MixpanelApi
import app.repository.OnboardingRepo
import state.ConnectState
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import changetheme.ThemeMode
import app.ui.base.BaseViewModel
import util.isValidEmail
import com.cynelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import registration.ui.RegisterNewUserCoroutine
import timber.log.Timber

class RegistrationViewModel(
    val userRepository: OnboardingRepo,
    sharedPrefsStorage: SharedPrefsStorage,
    val mixpanel: MixpanelApi,
    val sessionStorage: AccountPrefs,
    val analytics: Analytics,
) : BaseViewModel<ConnectState<*>, Unit>() {

    val events = MutableStateFlow(ThemeMode.LIGHT)

    /** The registration request: Loading while it runs, then Loaded or Error. */
    val _chatState = MutableStateFlow<ConnectState<Any?>>(ConnectState.Initial())
    /**
     * The base state starts as Initial, the same starting value as _chatState.
     */
    override fun createInitialState(): ConnectState<*> {
        return ConnectState.Initial<Any>()
    }

    fun validateEmail(
        context: Context,
        email: String
    ): String {
        // Blank is checked before format, so "   " gets err_email_blank rather than the format
        // error.
        return when {
            email.isBlank() -> context.getString(R.string.err_email_blank)
            !isValidEmail(email) -> context.getString(R.string.err_email)
            else -> return ""
        }
    }

    fun validatePassword(
        context: Context,
        password: String
    ): String {
        Timber.d("Password length is: ${password.length}")
        // Blank wins over length, so six spaces gets err_password_blank; "abcde" (5) gets
        // password_length, and "abcdef" (6) passes.
        return when {
            password.isBlank() -> context.getString(R.string.err_password_blank)
            password.length < 6 -> context.getString(R.string.password_length)
            else -> return ""
        }
    }

    /** Registers the account; the form enables its button only once both fields pass. */
    fun register(context: Context, email: String, password: String) {
        viewModelScope.launch { RegisterNewUserCoroutine(this@RegistrationViewModel, email, password).invokeSuspend() }
    }
}
