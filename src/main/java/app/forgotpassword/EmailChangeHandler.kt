/*
 * Text-change callback for the email field. It stores each new value in enteredEmail, runs it
 * through the view model's validateEmail with the context, and writes the result into emailError.
 * The trailing icon, the error text and the reset button's enabled flag all read that error state.
 */
package app.forgotpassword

import android.content.Context
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import androidx.compose.runtime.MutableState

class EmailChangeHandler(
    val context: Context,
    val enteredEmail: MutableState<String>,
    val emailError: MutableState<String?>,
    val viewModel: ForgotPasswordViewModel,
) : Function1<String, Unit> {
    override fun invoke(email: String) {
        enteredEmail.value = email
        val error = viewModel.validateEmail(context, email)
        if (error !== "") {
            emailError.value = error
        } else {
            emailError.value = ""
        }
    }
}
