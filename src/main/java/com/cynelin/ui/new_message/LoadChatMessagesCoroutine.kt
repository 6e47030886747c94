/*
 * Finds the chat for the selected contacts and transfer mode, marks it read, then feeds its
 * message flow into messagesState through collectMessages; collect suspends until the flow ends or
 * the coroutine is cancelled.
 */
package com.cynelin.ui.new_message

import com.cynelin.peristance.room.entity.MessageProvider
import state.ConnectState
import timber.log.Timber

suspend fun NewMessageViewModel.loadChatMessages(selectedItems: List<String>, selectedMessageTransferMode: MessageProvider) {
    // check in db if a chat exists for the contacts
    val chat = chatRepository.getChatByPhonesOrEmailsAndMessageProvider(
        phonesOrEmails = selectedItems,
        messageProvider = selectedMessageTransferMode
    )
    // With no chat, an empty loaded state is published and nothing is marked read or collected.
    if (chat == null) {
        Timber.d("No existing messages")
        messagesState.value = ConnectState.ForwardMessageLoaded(emptyList())
        return
    }

    isRecording = chat.isCynelinChat

    chat.id.let {
        chatRepository.toggleChatReadStatus(chat.id, true)
    }

    messageRepository.getMessagesByChatFlow(chat.id)
        .collect {
            collectMessages(it)
        }
}
