/*
 * Suspend block for a coroutine launch that writes a new scheduled timestamp for one message id
 * through the view model's message repository.
 */
package com.cynelin.ui.new_message

import kotlinx.coroutines.CoroutineScope

class UpdateTimestampCoroutine(
    private val `$viewModel`: NewMessageViewModel,
    private val `$messageId`: String,
    private val `$scheduledTimestamp`: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        `$viewModel`.messageRepository.updateMessageTimestamp(`$messageId`, `$scheduledTimestamp`)
    }
}
