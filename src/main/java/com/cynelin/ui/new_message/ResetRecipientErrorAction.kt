/*
 * Callback that clears the recipient error, with the flag false and no message, and resets the
 * picker to the scheduled messages list.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

class ResetRecipientErrorAction(
    private val recipientError: MutableState<Pair<Boolean, String?>>,
    private val model: NewMessageViewModel,
) : () -> Unit {
    override fun invoke() {
        recipientError.value = false to null
        model.setSelectedFile(PickerState.ScheduledMessagesList())
    }
}
