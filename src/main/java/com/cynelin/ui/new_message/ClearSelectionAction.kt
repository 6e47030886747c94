/*
 * Clears the selected file in the view model, then lowers the caller's flag state.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

class ClearSelectionAction(
    private val flagState: MutableState<Boolean>,
    private val model: NewMessageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        model.setSelectedFile(null)
        flagState.value = false
    }
}
