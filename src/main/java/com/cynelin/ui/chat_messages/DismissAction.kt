/*
 * Dismiss callback that clears the shared visibility flag, reports the new visibility as false,
 * then runs the dismiss handler, in that order.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class DismissAction(
    private val visibleState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val onVisibilityChanged: (Boolean) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        visibleState.value =false
        onVisibilityChanged(false)
        onDismiss()
    }
}
