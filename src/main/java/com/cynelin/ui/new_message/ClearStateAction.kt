/*
 * Action that resets the composer: it clears the scheduled id and time, drops the selected file
 * and lowers the given flag.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

private class ClearStateAction(
    private val viewModel: NewMessageViewModel,
    private val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setScheduledTime(null, null)
        viewModel.setSelectedFile(null)
        flagState.value = false
    }
}
