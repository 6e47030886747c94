/*
 * A no-argument callback that opens the history date picker by setting its shared visibility flag
 * to true.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class SetTrueAction(
    private val showHistoryDatePicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showHistoryDatePicker.value = true
    }
}
