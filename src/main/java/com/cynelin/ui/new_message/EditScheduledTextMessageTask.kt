package com.cynelin.ui.new_message

import com.cynelin.peristance.room.entity.Message
import kotlinx.coroutines.withContext
import app.repository.UpdateMessageTextCoroutine

/**
 * Replaces the text of an existing scheduled text message.
 *
 * @param viewModel The [NewMessageViewModel] that owns the operation and state.
 * @param messageId The ID of the message to edit.
 * @param newText   The new text to replace the message's current content.
 */
class EditScheduledTextMessageTask(
    private val viewModel: NewMessageViewModel,
    private val messageId: String,
    private val newText: String
) {
    /**
     * Performs the actual update:
     *  1. Fetches the message by ID to verify it exists.
     *  2. If found, updates its text on the repository's dispatcher.
     */
        suspend fun run() {
            val messageRepo = viewModel.messageRepository
            val messageData: Message? = messageRepo.getMessageById(messageId)
            // An unknown messageId is a silent no-op, and nothing is reported back.
            if (messageData != null) {
                // Only the update is moved to the repository's ioDispatcher. The lookup above runs
                // in the caller's context.
                withContext(
                    messageRepo.ioDispatcher) {
                    UpdateMessageTextCoroutine(messageRepo, messageId, newText)()
                }
            }
    }
}
