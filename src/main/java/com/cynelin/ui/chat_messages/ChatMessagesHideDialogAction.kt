/*
 * Closes the dialog. It resets the local dialog state to hidden with no text, then clears the
 * dialog in the view model.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class ChatMessagesHideDialogAction(
    private val dialogState: MutableState<Pair<Boolean, String?>>,
    private val viewModel: ChatMessagesViewModel
) : Function0<Unit> {
    override fun invoke() {
        dialogState.value = Pair(false, null)
        viewModel.setDialog(null)
    }
}
