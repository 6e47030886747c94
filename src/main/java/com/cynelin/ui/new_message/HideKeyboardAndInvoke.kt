package com.cynelin.ui.new_message

import androidx.compose.ui.platform.r2_2

class HideKeyboardAndInvoke(
    private val keyboardController: r2_2?,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    /**
     * The controller call runs first. onDismiss still runs when keyboardController is null.
     */
    override fun invoke() {
        keyboardController?.a()
        onDismiss()
    }
}
