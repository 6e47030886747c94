/*
 * Handles a picked date and time. A time that is now or later is kept as pending for a new
 * message, or reschedules the existing one and raises showPicker.
 */
package com.cynelin.ui.new_message

import android.content.Context
import androidx.compose.runtime.MutableState
import util.toEpochMillis
import java.time.LocalDateTime

private class DateTimeSelectedCallback(
    private val viewModel: NewMessageViewModel,
    private val context: Context,
    private val showPicker: MutableState<Boolean>,
    private val pickerVisible: MutableState<Boolean>
) : (LocalDateTime) -> Unit {
    override fun invoke(time: LocalDateTime) {
        val millis = time.toEpochMillis()
        val now = System.currentTimeMillis()
        // Times in the past are ignored
        if (millis >= now) {
            // With no scheduledId the time is only stored; otherwise rescheduleMessage acts at
            // once.
            if (viewModel.scheduledId == null) {
                viewModel.scheduledStatus.value = time
            } else {
                viewModel.rescheduleMessage(time, context)
                showPicker.value = true
            }
        }
        // This runs for past times too, so a rejected pick still drops the file and hides the
        // picker.
        viewModel.setSelectedFile(null)
        pickerVisible.value = false
    }
}
