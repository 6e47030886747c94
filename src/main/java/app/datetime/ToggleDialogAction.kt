/*
 * Inverts the expanded flag. Whatever its new value, it then hides the time picker and shows the
 * date picker.
 */
package app.datetime

import androidx.compose.runtime.MutableState

class ToggleDialogAction(
    private val isExpanded: MutableState<Boolean>,
    private val showTimePicker: MutableState<Boolean>,
    private val showDatePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
        showTimePicker.value = false
        showDatePicker.value = true
    }
}
