/*
 * Suspends while the messages DAO stores the given timestamp for the message with that id.
 */
package com.cynelin.ui.chat_messages

internal class UpdateMessageTimestampJob(
    private val viewModel: ChatMessagesViewModel,
    private val messageId: String,
    private val timestamp: Long,
) {
    suspend operator fun invoke() {
        viewModel.messagesDao.setMessageTimestamp(messageId, timestamp)
    }
}
