package com.cynelin.ui.chat_messages

/**
 * Run when an iMessage chat opens: checks again whether every participant uses the app and, when
 * that changed, stores the flag on the chat and on the open screen's model.
 */
class RefreshAppleChatTask(private val model: ChatMessagesViewModel) {
    suspend fun run() {
        val chat = model.mutableCurrentChat.value ?: return
        val allOnApp = model.userRepository.checkIfAllSelectedUsersAreCynelinUsers(chat.userIds)
        if (allOnApp != chat.isCynelinChat) {
            val updated = chat.copy(isCynelinChat = allOnApp)
            model.chatRepository.updateChat(updated)
            model.mutableCurrentChat.value = updated
            model.cynelinChat = allOnApp
        }
    }
}
