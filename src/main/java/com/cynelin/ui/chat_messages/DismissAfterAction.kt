/*
 * Runs the given dismiss callback first, then hides the element by setting the shared visibility
 * state to false.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class DismissAfterAction(
    private val visibleState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onDismiss()
        visibleState.value = false
    }
}
