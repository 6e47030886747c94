package app.datetime

import androidx.compose.runtime.MutableState

/**
 * Hides both the date picker and the time picker.
 */
class ResetPickersAction(
    private val datePickerVisible: MutableState<Boolean>,
    private val timePickerVisible: MutableState<Boolean>
) : () -> Unit {

    /**
     * Same effect as a backdrop tap; the picked date and time are left untouched.
     */
    override fun invoke(): Unit {
        datePickerVisible.value = false
        timePickerVisible.value = false
    }
}
