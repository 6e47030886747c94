/*
 * Sends a Google Messages text only once the chat, re-read from the repository, has a server chat
 * id; otherwise it posts a wait message to errorMessage.
 */
package com.cynelin.ui.chat_messages

import androidx.lifecycle.viewModelScope
import com.cynelin.peristance.room.entity.Chat
import kotlinx.coroutines.launch

/**
 * Handles sending a message after chat validation.
 */
class OnEventTask(
    private val model: ChatMessagesViewModel,
    private val chat: Chat,
    private val event: ChatMessagesEvent
) {
    suspend fun run() {
        val chatId = chat.id
        val chatData = model.chatRepository.getChatById(chatId)

        if (chatData != null && chatData.serverChatId.isNotEmpty()) {
            // The cast holds because onEvent creates this task only for SendMessage events.
            val sendEvent = event as ChatMessagesEvent.SendMessage
            model.viewModelScope.launch {
                SendGoogleMessageCoroutine(sendEvent.context, null, model, sendEvent.textContent)()
            }
        } else {
            // Post error message
            model.errorMessage.value = "Please wait until chat is updated. Try again later."
        }
    }
}
