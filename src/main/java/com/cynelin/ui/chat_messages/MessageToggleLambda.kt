/*
 * Takes a message id and a flag, then launches a coroutine in the view model's scope that builds
 * and runs the bookmark job; the call returns at once.
 */
package com.cynelin.ui.chat_messages

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class MessageToggleLambda(private val viewModel: ChatMessagesViewModel): (String, Boolean) -> Unit {
  public override fun invoke(messageId: String, isLiked: Boolean) {
    viewModel.viewModelScope.launch {
        BookmarkMessageCoroutine(
            message = messageId,
            isBookmarked = isLiked,
            viewModel = viewModel)()
    }
  }
}
