/*
 * Adapts a chat ID lambda into a Function1 class that forwards each ID unchanged.
 */
package com.cynelin.ui.chat_messages

class ChatMessagesChatIdCallback(
    private val onChatIdSelected: (String) -> Unit
) : Function1<String, Unit> {
    override fun invoke(chatId: String) {
        onChatIdSelected(chatId)
    }
}
