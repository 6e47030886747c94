/*
 * Records a newly scheduled message. It stores its id and time in the view model, hides the
 * picker, clears the selected file and raises sentState.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

private class MessageIdTimeCallback(
    private val viewModel: NewMessageViewModel,
    private val pickerVisible: MutableState<Boolean>,
    private val sentState: MutableState<Boolean>
) : (String, Long) -> Unit {
    override fun invoke(
        messageId: String,
        scheduledTime: Long
    ) {
        viewModel.setScheduledTime(
            messageId, scheduledTime
        )
        pickerVisible.value = false
        viewModel.setSelectedFile(null)
        sentState.value = true
    }
}
