/*
 * Writes each received boolean into the view model's showEmptyMessages state.
 */
package com.cynelin.ui.chat_messages

class ChatMessagesSetFlagAction(
    private val viewModel: ChatMessagesViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        viewModel.showEmptyMessages.value = value
    }
}
