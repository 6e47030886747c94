package registration.ui

import android.content.Context
import bb.a_2
import com.cynelin.ui.setup.registration.RegistrationViewModel
import q0.MutableState

class RegisterClickAction(
    private val viewModel: RegistrationViewModel,
    private val context: Context,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val emailErrorState: MutableState<String>,
    private val passwordErrorState: MutableState<String>,
) : () -> Unit {
    /**
     * Both fields are validated on every click, so both errors can appear together.
     */
    override fun invoke() {
        val emailError =
            viewModel.validateEmail(context, emailState.value)
        val passwordError =
            viewModel.validatePassword(context, RegistrationScreen.StateReader.read(passwordState))
        // Registration starts only when both validators return blank strings; otherwise nothing is
        // submitted.
        if (emailError.isBlank() && passwordError.isBlank()) {
            val registerNewUserCoroutine =
                RegisterNewUserCoroutine(
                    viewModel,
                    emailState.value,
                    passwordState.value,
                    null,
                )
            a_2.H0(
                a_2.x0(viewModel),
                null,
                0,
                registerNewUserCoroutine,
                3,
            )
        } else {
            // Whitespace-only messages count as no error and are stored as empty strings.
            emailErrorState.value = if (emailError.isBlank()) "" else emailError
            passwordErrorState.value = if (passwordError.isBlank()) "" else passwordError
        }
    }
}
