/*
 * Wraps a dismiss callback so the software keyboard is hidden first, when a controller exists.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.platform.SoftwareKeyboardController

class HideKeyboardAndInvoke(
    private val keyboardController: SoftwareKeyboardController?,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        keyboardController?.hide()
        onDismiss()
    }
}
