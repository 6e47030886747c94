/*
 * A keyboard action for the email field. When the action fires, it hides the software keyboard if
 * there is a controller, clears focus without forcing it, and then sets isEmailValid from a regex
 * check of the current email.
 */
package registration.ui

import androidx.compose.runtime.MutableState

internal class ClearErrorAndValidateAction(
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val focusRequester: androidx.compose.ui.focus.FocusManager,
    private val emailValidator: Regex,
    private val emailState: MutableState<String>,
    private val isEmailValid: MutableState<Boolean>
) : (androidx.compose.foundation.text.KeyboardActionScope) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.text.KeyboardActionScope) {
        keyboardController?.hide()
        focusRequester.clearFocus(false)
        // matches needs the whole string to fit the regex, so text that only contains a valid
        // address still counts as invalid.
        isEmailValid.value = emailValidator.matches(emailState.value)
    }

}
