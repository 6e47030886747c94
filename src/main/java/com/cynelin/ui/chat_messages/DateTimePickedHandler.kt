/*
 * Handles the result of the custom date-time picker. It clears any open dialog and hides the
 * picker, then stores a picked time in scheduleError; a null pick reopens the custom-term
 * scheduling dialog instead.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

class DateTimePickedHandler(
    private val showCustomDateTimePicker: MutableState<Boolean>,
    private val viewModel: ChatMessagesViewModel
) : (LocalDateTime?) -> Unit {
    override fun invoke(pickedDate: LocalDateTime?) {
        viewModel.setDialog(null)
        showCustomDateTimePicker.value = false
        pickedDate?.let {
            viewModel.scheduleError.value = it
        } ?: viewModel.setDialog(ChatScreenEvent.ScheduleMessageCustomTermEvent())
    }
}
