/*
 * Keyboard action handler that calls clearFocus(false) on the stored FocusManager whenever the
 * action fires, and ignores the scope.
 */
package app.forgotpassword

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class ClearFocusAction(val focusManager: FocusManager) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus(false)
    }
}
