/*
 * Keeps visibleState equal to the isItemSelected result for the list and selected message, and
 * updates it until the calling coroutine is cancelled.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import ui.MessageUI
import com.cynelin.ui.new_message.isItemSelected

internal class MessagesListCoroutine2(
    private val listState: LazyListState,
    private val selectedMessageId: Int?,
    private val messages: List<MessageUI>,
    private val visibleState: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // snapshotFlow reruns the check when snapshot state it reads changes and emits only
        // results that differ from the previous one, and collect never returns by itself.
        snapshotFlow { isItemSelected(listState, selectedMessageId, messages) }
            .collect { visibleState.value = it }
    }
}
