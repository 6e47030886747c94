/*
 * Hides the local dialog state and clears its text, then asks the view model to show the scheduled
 * messages list dialog.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class ChatMessagesShowDialogAction(
    private val dialogState: MutableState<Pair<Boolean, String?>>,
    private val viewModel: ChatMessagesViewModel
) : Function0<Unit> {
    override fun invoke() {
        dialogState.value = Pair(false, null)
        viewModel.setDialog(ChatScreenEvent.ScheduledMessagesListEvent())
    }
}
