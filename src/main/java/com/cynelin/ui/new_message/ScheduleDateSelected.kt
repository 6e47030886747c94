/*
 * Handles a date and time chosen for a scheduled message. Past times are rejected with an error
 * string and leave the dialog open. Valid times are either stored for a new schedule or used to
 * reschedule an existing message, and then the picker and dialog are closed.
 */
package com.cynelin.ui.new_message

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cynelin.R
import util.toEpochMillis
import java.time.LocalDateTime

class ScheduleDateSelected(
    private val viewModel: NewMessageViewModel,
    private val context: Context,
    private val showSheet: MutableState<Boolean>,
    private val showDialog: MutableState<Boolean>
) : Function1<LocalDateTime, Unit> {

    override fun invoke(p1: LocalDateTime) {
        val selectedMilliseconds = p1.toEpochMillis()
        val currentMilliseconds = System.currentTimeMillis()

        // The comparison is strict, so a time exactly equal to the current millisecond passes,
        // while one a minute earlier sets the error.
        if (selectedMilliseconds < currentMilliseconds) {
                // Show an error message to the user
            viewModel.errorMessage.value = context.resources.getString(R.string.select_future_time)
        } else {
            // Without a scheduled message the time is stored, otherwise that message is rescheduled
            if (viewModel.scheduledId == null) {
                viewModel.scheduledStatus.value = p1
            } else {
                viewModel.rescheduleMessage(p1, context)
                showSheet.value = true
            }
            // Both valid branches close the picker and dialog, but the error branch does not.
            viewModel.setSelectedFile(null)
            showDialog.value = false
        }

    }

    }
