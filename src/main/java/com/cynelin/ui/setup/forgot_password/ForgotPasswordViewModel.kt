/*
 * Holds the forgot-password screen's state: the stored theme, read once at creation, and a request
 * state that starts as Initial with no value. Email checking returns a message instead of
 * throwing.
 */
package com.cynelin.ui.setup.forgot_password

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import state.ConnectState

import changetheme.ThemeMode

import com.cynelin.R

import app.storage.SharedPrefsStorage

import util.ContactLabels

import app.repository.OnboardingRepo

import kotlinx.coroutines.flow.MutableStateFlow

class ForgotPasswordViewModel(
    val repository: OnboardingRepo,
    sps: SharedPrefsStorage
) : ViewModel() {
    val emailState = mutableStateOf<ConnectState<String?>>(ConnectState.Initial(null))
    val themeState = MutableStateFlow(ThemeMode.LIGHT)

    init {
        themeState.value = sps.selectedTheme
    }

    /**
     * Returns an empty string when the email is valid. Otherwise it returns the blank-email
     * message, which is checked before the format one.
     */
    fun validateEmail(context: Context, email: String): String {
        return when {
            email.isBlank() -> context.getString(R.string.err_email_blank)
            !ContactLabels.isValidEmail(email) -> context.getString(R.string.err_email)
            else -> ""
        }
    }


}
