/*
 * Keyboard action that hides the software keyboard when a controller is present and then clears
 * focus.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class DismissPopupAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
        // Passing false does not force the clear, so a focused element that refuses to give up
        // focus keeps it.
        focusManager.clearFocus(false)
    }
}
