package app.repository

/**
 * Loads the flow of messages of a chat
 */
class ChatMessagesFlowLoader(
    private val messageRepo: MessageRepo,
    private val chatId: String
) {
    
    /**
     * Returns the DAO's observed messages for this chat id.
     */
    fun getChatMessagesWithDataFlow() = messageRepo.messagesDao.observeMessages(chatId)
}
