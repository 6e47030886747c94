/*
 * Handles the continue tap. It validates both fields from the shared Compose states through the
 * view model. It submits the credentials only when both validators return blank. Otherwise it
 * writes each field's message into its own error state.
 */
package com.cynelin.ui.setup.connect_imessages

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ContinueClickAction(
    private val viewModel: ConnectImessagesViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val emailErrorState: MutableState<String>,
    private val passwordErrorState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // Both validators run before the branch, so one tap updates both fields' errors instead of
        // stopping at the first failure.
        val emailError = viewModel.validateEmail(context, emailState.value)
        val passwordError = viewModel.validatePassword(context, passwordState.value)
        // Submit only when both fields passed validation
        if (emailError.isBlank() && passwordError.isBlank()) {
            viewModel.submitAppleCredentials(
                context,
                emailState.value,
                passwordState.value
            )
        } else {
            if (!emailError.isBlank()) {
                emailErrorState.value = emailError
            } else {
                // Clears a leftover email error when only the password failed, so that field no
                // longer shows an old message.
                emailErrorState.value = ""
            }
            if (!passwordError.isBlank()) {
                passwordErrorState.value = passwordError
            } else {
                passwordErrorState.value = ""
            }
        }
    }
}
