/*
 * Suspend action that passes the current search text with true to toggleChatSelection, then calls
 * deleteSelectedMessages. Both model calls run in the caller's coroutine context, in that order.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchInputEffect(
    val model: ChatMessagesViewModel,
    val searchInputState: MutableState<String>,
    val searchWidgetShown: MutableState<Boolean>
) : suspend () -> Unit {

    @Suppress("NOTHING_TO_INLINE")
    override suspend operator inline fun invoke() {

        model.toggleChatSelection( searchInputState.value, true)
        model.deleteSelectedMessages()
        // The state writes run on Dispatchers.Main, and only after both model calls have returned.
        withContext(Dispatchers.Main) {
            model.selectedChatIds = arrayListOf()
            searchWidgetShown.value = false
        }
    }
}
