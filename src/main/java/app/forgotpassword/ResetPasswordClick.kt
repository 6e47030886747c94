package app.forgotpassword

import android.content.Context
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ResetPasswordClick(
    val context: Context,
    val enteredEmail: MutableState<String>,
    val emailError: MutableState<String?>,
    val viewModel: ForgotPasswordViewModel,
) : Function0<Unit> {
    override fun invoke() {
        val enteredEmail = this.enteredEmail
        val email = enteredEmail.value
        val viewModel = this.viewModel
        val error = viewModel.validateEmail(context, email)
        // Validates again at click time. Any non-blank result is shown as the error, and no
        // request is sent.
        if (!error.isBlank()) {
            val hasError = !error.isBlank()
            if (hasError) {
                emailError.value = error
            } else {
                emailError.value = ""
            }
        } else {
            // Valid address: start the reset request in the view model's scope
            val currentEmail = enteredEmail.value
            // The task receives the email read at click time, launched in the view model's scope.
            viewModel.viewModelScope.launch(block = ResetPasswordTask(viewModel, currentEmail)::run)
        }
    }
}
