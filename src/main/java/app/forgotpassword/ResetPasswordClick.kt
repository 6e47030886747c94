package app.forgotpassword

import android.content.Context
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import q0.m1_2

class ResetPasswordClick(
    val context: Context,
    val enteredEmail: m1_2<String>,
    val emailError: m1_2<String?>,
    val viewModel: ForgotPasswordViewModel,
) : Function0<Unit> {
    override fun invoke() {
        val enteredEmail = this.enteredEmail
        val email = enteredEmail.value
        val viewModel = this.viewModel
        val error = viewModel.validateEmail(context, email)
        // Validates again at click time. Any result S0 rejects is shown as the error, and no
        // request is sent.
        if (!yo.m_2.S0(error)) {
            val hasError = !yo.m_2.S0(error)
            if (hasError) {
                emailError.value = error
            } else {
                emailError.value = ""
            }
        } else {
            // Valid address: start the reset request in the view model's scope
            val currentEmail = enteredEmail.value
            // The task receives the email read at click time, launched in the view model's scope.
            bb.a_2.H0(bb.a_2.x0(viewModel), null, 0, ResetPasswordTask(viewModel, currentEmail, null), 3)
        }
    }
}
