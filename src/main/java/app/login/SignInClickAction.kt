/*
 * Sign-in click handler that validates both fields through the view model. It launches a login in
 * viewModelScope only when both messages are blank, and otherwise writes the messages to the error
 * states.
 */
package app.login

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.cynelin.ui.setup.login.LoginViewModel
import kotlinx.coroutines.launch

class SignInClickAction(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val emailErrorState: MutableState<String?>,
    private val passwordErrorState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        val emailError =
            viewModel.validateEmail(context, emailState.value)

        val passwordError =
            viewModel.validatePassword(context, passwordState.value)

        if (emailError.isBlank() && passwordError.isBlank()) {
            // The bound run reference fits launch's block type, and the launched scope is passed
            // in as its parameter. The email and password are captured at click time.
            viewModel.viewModelScope.launch(
                block = LoginWithEmailTask(
                    viewModel,
                    emailState.value,
                    passwordState.value
                )::run
            )
        } else {
            // A blank message is stored as "", so "  " becomes "". On the launch path the error
            // states are left unchanged.
            emailErrorState.value = (if (emailError.isBlank()) "" else emailError)
            passwordErrorState.value = (if (passwordError.isBlank()) "" else passwordError)
        }
    }
}
