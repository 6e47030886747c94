/*
 * Change callback for the email field. It stores the new text and revalidates it at once through
 * the view model. The resulting message goes into the error state and is empty when the text is
 * valid.
 */
package com.cynelin.ui.setup.connect_imessages

import android.content.Context
import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(
    private val viewModel: ConnectImessagesViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val emailErrorState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(email: String) {
        emailState.value = email
        val error = viewModel.validateEmail(context, email)
        emailErrorState.value = if (error != "") {
            error
        } else {
            ""
        }
    }
}
