/*
 * Bridges NumberPicker changes to a Kotlin callback that receives only the new value.
 */
package app.datetime

import android.widget.NumberPicker

class NumberPickerValueListener(
    private val onValueChanged: (Int) -> Unit
) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        onValueChanged(newVal)
    }
}
