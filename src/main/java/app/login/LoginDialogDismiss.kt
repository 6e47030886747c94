/*
 * Keyboard-action handler that hides the software keyboard when a controller is present and then
 * clears focus.
 */
package app.login

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class LoginDialogDismiss(
    private val onDismiss: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(it: KeyboardActionScope) {
        onDismiss?.hide()
        // Because force is false, clearFocus leaves focus on any component that has captured it.
        focusManager.clearFocus(false)
    }
}
