/*
 * Holds the login screen's theme and login request state and checks its two fields. Each check
 * returns a localized error message, or an empty string for valid input.
 */
package com.cynelin.ui.setup.login

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import state.ConnectState

import changetheme.ThemeMode

import com.cynelin.R

import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage

import util.ContactLabels

import app.repository.OnboardingRepo

import kotlinx.coroutines.flow.MutableStateFlow

import analytics.Analytics

class LoginViewModel(
    val repository: OnboardingRepo,
    val sharedPrefsStorage: SharedPrefsStorage,
    val sessionStorage: AccountPrefs,
    val analytics: Analytics
) : ViewModel() {
    val themeState = MutableStateFlow(ThemeMode.LIGHT)
    val loginState = mutableStateOf<ConnectState<String?>>(ConnectState.Initial(null))

    init {
        // Overwrites the LIGHT default with the stored theme once, at creation; later changes to
        // the stored theme are not read here.
        themeState.value = sharedPrefsStorage.selectedTheme
    }

    fun validateEmail(context: Context, email: String): String {
        return when {
            email.isBlank() -> context.getString(R.string.err_email_blank)
            !ContactLabels.isValidEmail(email) -> context.getString(R.string.err_email)
            else -> ""
        }
    }

    fun validatePassword(context: Context, password: String): String {
        return when {
            // Only blankness is checked: any non-blank password passes, with no length or format
            // rule.
            password.isBlank() -> context.getString(R.string.err_password_blank)
            else -> ""
        }
    }


}
