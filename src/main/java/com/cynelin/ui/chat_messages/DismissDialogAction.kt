/*
 * A no-argument callback that hides a dialog by setting its boolean state to false.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(
    private val dialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
    }
}
