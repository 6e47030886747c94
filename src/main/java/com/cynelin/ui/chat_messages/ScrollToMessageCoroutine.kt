/*
 * Sets the failed-messages dialog event on the view model, then animates the list to the message
 * with the given id.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.lazy.LazyListState
import com.cynelin.ui.chat_messages.ChatScreenEvent
import ui.MessageUI

suspend fun scrollToMessageCoroutine(
    viewModel: ChatMessagesViewModel,
    messages: List<MessageUI>,
    listState: LazyListState,
    messageId: String,
) {
    viewModel.setDialog(ChatScreenEvent.FailedMessagesEvent())
    val messageIndex =
        messages.indexOfFirst { it.id == messageId }
    // indexOfFirst gives -1 when no id matches, so an unknown id leaves the list where it is.
    if (messageIndex >= 0) {
        listState.animateScrollToItem(messageIndex)
    }
}
