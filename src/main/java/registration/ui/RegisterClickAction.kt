/*
 * Register click handler: checks the current email and password through the view model and starts
 * registration only when both messages are blank. Otherwise it writes both messages, so a field
 * that is now valid loses its old error.
 */
package registration.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.cynelin.ui.setup.registration.RegistrationViewModel
import kotlinx.coroutines.launch

class RegisterClickAction(
    private val viewModel: RegistrationViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val emailErrorState: MutableState<String>,
    private val passwordErrorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val emailError =
            viewModel.validateEmail(context, emailState.value)
        val passwordError =
            viewModel.validatePassword(context, passwordState.value)
        // isBlank means a whitespace-only message also counts as no error.
        if (emailError.isBlank() && passwordError.isBlank()) {
            val registerNewUserCoroutine =
                RegisterNewUserCoroutine(
                    viewModel,
                    emailState.value,
                    passwordState.value,
                )
            // Launched on viewModelScope, so the request is cancelled with the view model, not
            // with the screen.
            viewModel.viewModelScope.launch { registerNewUserCoroutine.invokeSuspend() }
        } else {
            // Blank messages are stored as empty strings.
            emailErrorState.value = if (emailError.isBlank()) "" else emailError
            passwordErrorState.value = if (passwordError.isBlank()) "" else passwordError
        }
    }
}
