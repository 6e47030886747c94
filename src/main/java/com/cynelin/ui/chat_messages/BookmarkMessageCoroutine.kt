package com.cynelin.ui.chat_messages

import kotlinx.coroutines.withContext
import app.repository.UpdateBookmarkedMessageAction
import timber.log.Timber

/**
 * Captures the current message and bookmark status to update the repository.
 *
 * @property message The current message.
 * @property isBookmarked The current bookmark status.
 */
class BookmarkMessageCoroutine(
    private val message: String,
    private val isBookmarked: Boolean,
    private val viewModel: ChatMessagesViewModel,
) {
    /**
     * Suspends until the repository update finishes on the IO dispatcher, then resumes on the
     * caller's dispatcher. The second log line therefore follows a completed update, and an
     * exception from the action skips it.
     */
    suspend operator fun invoke() {
        // Log the debug message to Timber.
        Timber.d("1 ChatMessagesViewModel -> message = $message, isMessageBookmarked = $isBookmarked")
        // Capture the current message and bookmark status in the repository.
        with(receiver = viewModel) {
            // Switch to the repository's IO dispatcher.
            withContext(context = messageRepository.ioDispatcher) {
                // Create an UpdateBookmarkedMessageAction object to update the repository.
                val action = UpdateBookmarkedMessageAction(
                    messageRepository,
                    message,
                    isBookmarked,
                )
                // Update the repository with the captured message and bookmark status.
                action()
            }
        }
        // Log the debug message to Timber.
        Timber.d("2 ChatMessagesViewModel -> message = $message, isMessageBookmarked = $isBookmarked")
    }
}
