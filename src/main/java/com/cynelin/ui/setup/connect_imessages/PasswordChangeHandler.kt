/*
 * Change callback for the password field. It saves the new text and immediately revalidates it
 * through the view model. The validator's message goes into the error state and stays empty while
 * the password passes.
 */
package com.cynelin.ui.setup.connect_imessages

import android.content.Context
import androidx.compose.runtime.MutableState

internal class PasswordChangeHandler(
    private val viewModel: ConnectImessagesViewModel,
    private val context: Context,
    private val passwordState: MutableState<String>,
    private val passwordErrorState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(password: String) {
        passwordState.value = password
        val error = viewModel.validatePassword(context, password)
        passwordErrorState.value = if (error != "") {
            error
        } else {
            ""
        }
    }
}
