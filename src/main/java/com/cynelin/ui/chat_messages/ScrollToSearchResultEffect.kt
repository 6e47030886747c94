/*
 * Scrolls the message list to the search hit index held by the view model, launching the scroll on
 * the supplied scope unless the index is -1. The nested job jumps straight to the first or last
 * message and animates to any other.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ScrollToSearchResultEffect(
    private val viewModel: ChatMessagesViewModel,
    private val listState: LazyListState,
    private val scope: CoroutineScope
) {
    fun run() {
        val searchMessageIndex = viewModel.searchResultIndex.value
        Timber.d("CHAT FILTER..00 search message index is: $searchMessageIndex")
        Timber.d("CHAT FILTER..00  !messagesListState.isScrollInProgress: ${!listState.isScrollInProgress}")
        val index = viewModel.searchResultIndex.value
        if (index != -1) {
            scope.launch {
                ScrollToSearchIndexJob(
                    index = index,
                    viewModel = viewModel,
                    listState = listState
                ).scroll()
            }
        }
    }
    private class ScrollToSearchIndexJob(
        private val index: Int,
        private val viewModel: ChatMessagesViewModel,
        private val listState: LazyListState
    ) {
        suspend fun scroll() {
            if (index == 0 || isLastMessage()) {
                listState.scrollToItem(index)
            }
            else {
                // A zero offset puts the hit at the top of the viewport.
                listState.animateScrollToItem(index, 0)
            }
        }

        /**
         * Returns false while the message list has no data. For example, with 10 messages, only
         * index 9 counts as the last one.
         */
        private fun isLastMessage(): Boolean {
            val messages = viewModel.messageListState.value.data
            return messages != null && index == messages.size - 1
        }
    }
}
