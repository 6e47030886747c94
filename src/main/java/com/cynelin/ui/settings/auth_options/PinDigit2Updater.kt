/*
 * Stores the entered digit at index 2 of the shared PIN array, in place.
 */
package com.cynelin.ui.settings.auth_options

class PinDigit2Updater(
    private val pinBuffer: androidx.compose.runtime.MutableState<Array<String?>>
) : (String) -> Unit {
    override fun invoke(digit: String) {
        pinBuffer.value[2] = digit
    }
}
