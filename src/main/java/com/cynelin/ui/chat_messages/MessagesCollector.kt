/*
 * Receives each list of stored messages for the open chat and turns it into screen state: it picks
 * a one-time scroll target, maps rows to MessageUI through messageRepository, applies the active
 * filter and publishes the result as ForwardMessageLoaded. From the second emission on it also
 * marks the chat and its messages read, and it fills an empty chat name from the participants.
 */
package com.cynelin.ui.chat_messages

import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageWithData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.MessageUI
import state.ConnectState

class MessagesCollector(
    private val model: ChatMessagesViewModel,
    private val messageId: String,
    private val chatId: String,
    private val chat: Chat
) : FlowCollector<List<MessageWithData>> {

    override suspend fun emit(messages: List<MessageWithData>) {
        model.hasUnreadMessages = messages.any { !it.message.isRead }

        // Scroll to passed message if provided
        if (model.scrollToIndex == -1 && messageId.isNotEmpty()) {
            val messageIds = messages.map { it.message.id }
            model.scrollToIndex = messageIds.indexOf(messageId)
        } else if (model.scrollToIndex == -1 && model.hasUnreadMessages) {
            // Scroll to last unread message
            model.scrollToIndex = messages.indexOfLast { !it.message.isRead }
        }

        var uiMessages: MutableList<MessageUI> = messages.map { model.messageRepository.toMessageUi(it) }.toMutableList()
        // The unfiltered list is kept on the model before filtering.
        model.messages = uiMessages

        if (model.filterActive) {
            val filter = model.activeFilter
            if (filter != null) {
                uiMessages = ChatMessagesViewModel.filterMessages(uiMessages, filter, model.searchQuery).toMutableList()
            }
        }

        // An empty result switches the empty-messages view off.
        if (model.showEmptyMessages.value && uiMessages.isEmpty()) {
            model.showEmptyMessages.value = false
        }

        // Set success state with the data
        model.messageListState.value = ConnectState.ForwardMessageLoaded(uiMessages)

        if (model.initialLoadDone) {
            model.chatRepository.markChatAndMessagesAsRead(chatId, true)
        }
        model.initialLoadDone = true

        // Update chat with name if empty
        model.mutableCurrentChat.update {
            // A chat with no name shows its users' names, or phone or email where a name is empty,
            // joined by ", "; e.g. users Ann and Bob give "[Ann, Bob]" from toString and "Ann,
            // Bob" once the brackets are removed.
            val chatName = chat.chatName.ifEmpty {
                model.chatUsers.value
                    .map { user -> user.name.ifEmpty { user.phoneOrEmail } }
                    .toString()
                    .removePrefix("[")
                    .removeSuffix("]")
            }
            chat.copy(chatName = chatName)
        }
    }
}
