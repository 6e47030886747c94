/*
 * Fills the message list with lazy items, one per entry in messages. ChatListIndexLambda supplies
 * each item's content type and ChatMessageItem draws each row. The class captures the screen's
 * state holders, refs and callbacks and hands the same instances to every row, so a write made in
 * one row, for example to focusedIndex or replyMode, is seen by the screen and by the other rows.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlin.jvm.internal.Ref
import ui.MessageUI

/**
 * MutableState and Ref.ObjectRef fields are shared holders, not copies. Plain Int and Boolean
 * fields such as highlightedIndex and tabIndex are fixed at the time this lambda was built.
 */
class ChatMessagesLazyContent(
    val messages: List<MessageUI>,
    val selectionEnabled: MutableState<Boolean>,
    val draftText: MutableState<String>,
    val focusedIndex: Ref.ObjectRef<Int?>,
    val highlightedIndex: Int?,
    val paddingPx: Int,
    val maxLines: Int,
    val searchQuery: MutableState<String>,
    val listState: e8.n_2,
    val scrollTarget: Ref.ObjectRef<Int?>,
    val replyMode: MutableState<Boolean>,
    val tabIndex: Int,
    val groupChat: Boolean,
    val reactionsByEmoji: SnapshotStateMap<String, Boolean>,
    val viewModel: ChatMessagesViewModel,
    val onTimestampClick: (Long) -> Unit,
    val menuIndex: Int,
    val pendingAttachment: MutableState<String>,
    val recording: MutableState<Boolean>,
    val lastVisibleIndex: MutableState<Int>,
    val pinned: MutableState<Boolean>,
    val context: Context,
    val pageSize: MutableState<Int>,
    val permissionRequester: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // A null key makes Compose identify each row by its index, so state a row remembers
        // follows its position rather than its message. The same messages list fills two of
        // ChatMessageItem's argument slots.
        lazyListScope.items(
            messages.size,
            null,
            ChatListIndexLambda(messages),
            ChatMessageItem(
                messages,
                selectionEnabled,
                draftText,
                messages,
                focusedIndex,
                highlightedIndex,
                paddingPx,
                maxLines,
                searchQuery,
                listState,
                scrollTarget,
                replyMode,
                tabIndex,
                groupChat,
                reactionsByEmoji,
                viewModel,
                onTimestampClick,
                menuIndex,
                pendingAttachment,
                recording,
                lastVisibleIndex,
                pinned,
                context,
                pageSize,
                permissionRequester,
            ),
        )
    }
}
