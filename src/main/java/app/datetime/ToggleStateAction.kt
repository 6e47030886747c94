/*
 * Same steps: invert isExpanded, then hide the time picker and show the date picker, so the date
 * picker is showing whenever the panel expands.
 */
package app.datetime

import androidx.compose.runtime.MutableState

class ToggleStateAction(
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
