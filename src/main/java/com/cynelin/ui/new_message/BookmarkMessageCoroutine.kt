/*
 * Suspend block for a coroutine launch that writes the bookmark flag for one message id through
 * the view model's message repository.
 */
package com.cynelin.ui.new_message

import kotlinx.coroutines.CoroutineScope

class BookmarkMessageCoroutine(
    private val `$viewModel`: NewMessageViewModel,
    private val `$messageId`: String,
    private val `$isBookmarked`: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        `$viewModel`.messageRepository.updateBookmark(`$messageId`, `$isBookmarked`)
    }
}
