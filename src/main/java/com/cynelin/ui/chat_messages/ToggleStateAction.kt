/*
 * A true flag takes the passed value, and a false flag becomes true whatever value is passed.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class ToggleStateAction(private val flagState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (flagState.value) {
            flagState.value = value
        } else {
            flagState.value = true
        }
    }
}
