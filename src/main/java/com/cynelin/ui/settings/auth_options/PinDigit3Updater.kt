/*
 * Stores the digit at index 3, so the buffer needs at least four slots.
 */
package com.cynelin.ui.settings.auth_options

class PinDigit3Updater(
    private val pinBuffer: androidx.compose.runtime.MutableState<Array<String?>>
) : (String) -> Unit {
    override fun invoke(digit: String) {
        pinBuffer.value[3] = digit
    }
}
