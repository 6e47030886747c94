/*
 * Handles a picked date-time for a scheduled message. A past time sets an error and leaves the
 * picker open. A future time is stored for a new message or used to reschedule the current one,
 * and then both the dialog and the picker close.
 */
package com.cynelin.ui.chat_messages

import util.toEpochMillis
import android.content.Context
import androidx.compose.runtime.MutableState
import com.cynelin.R
import java.time.LocalDateTime

class SchedulePickerCallback(
    private val context: Context,
    private val scheduledState: MutableState<Boolean>,
    private val pickerVisibleState: MutableState<Boolean>,
    private val viewModel: ChatMessagesViewModel,
) : Function1<LocalDateTime, Unit> {
    override fun invoke(time: LocalDateTime) {
        val epoch = time.toEpochMillis()
        // A time equal to the current millisecond is not earlier, so it is accepted.
        if (epoch < System.currentTimeMillis()) {
            viewModel.errorMessage.value = context.resources.getString(R.string.select_future_time)
        } else {
            if (viewModel.scheduledMessageId == null) {
                // With no message being rescheduled, the time is stored in scheduleError, which
                // MessageSendHandler passes to secondsUntil when computing its result.
                viewModel.scheduleError.value = time
            } else {
                viewModel.rescheduleMessage(time, context)
                scheduledState.value = true
            }
            viewModel.setDialog(null)
            pickerVisibleState.value = false
        }
    }
}
