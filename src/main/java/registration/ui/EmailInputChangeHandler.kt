/*
 * Handles each change to the email text. It stores the new text and recomputes isEmailValid with a
 * whole-string regex match. It then asks the view model to validate the email with the app context
 * and stores the returned message as the error state.
 */
package registration.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cynelin.ui.setup.registration.RegistrationViewModel

internal class EmailInputChangeHandler(
    private val emailValidator: Regex,
    private val viewModel: RegistrationViewModel,
    private val appContext: Context,
    private val emailState: MutableState<String>,
    private val isEmailValid: MutableState<Boolean>,
    private val errorMessageState: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(newText: String) {
        emailState.value = newText
        isEmailValid.value = emailValidator.matches(emailState.value)
        val errorMessage = viewModel.validateEmail(appContext, newText)
        // A null result stays null and an empty string stays empty. SupportingTextContent draws
        // nothing for null and a check mark for empty.
        errorMessageState.value = if (errorMessage == "") "" else errorMessage
    }
}
