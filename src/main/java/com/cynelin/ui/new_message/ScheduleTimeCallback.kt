/*
 * Receives a predefined schedule choice, where null stands for a request for a custom time.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

class ScheduleTimeCallback(
    private val viewModel: NewMessageViewModel,
    private val showDialog: MutableState<Boolean>
) : Function1<LocalDateTime?, Unit> {

    override fun invoke(p1: LocalDateTime?) {

            // Closing happens first, so the null branch can then open the custom-term picker as a
            // fresh state.
            viewModel.setSelectedFile(null)
            showDialog.value = false
            // A non-null time is stored directly, while null switches to ScheduleMessageCustomTerm
            // with its default toggle of true.
            if(p1 != null){
                viewModel.scheduledStatus.value = p1
            }else{
                viewModel.setSelectedFile(
                    PickerState.ScheduleMessageCustomTerm()
                )
            }

    }

}
