/*
 * Holds every argument of one ChatMessagesScreen call so the Compose runtime can call it again as
 * a (Composer, Int) function whenever that scope has to recompose.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.updateChangedFlags
import ui.MessageUI

/**
 * The fields match ChatMessagesScreen's parameters in call order. changedFlags and defaultFlags
 * are the change and default bitmasks taken from the first call.
 */
class ChatMessagesContent2(
    val messages: List<MessageUI>,
    val viewModel: ChatMessagesViewModel,
    val uiState: MutableState<FilterMessagesOption>,
    val loading: MutableState<Boolean>,
    val inputText: MutableState<String>,
    val sendEnabled: MutableState<Boolean>,
    val placeholder: MutableState<String>,
    val showTimestamps: Boolean,
    val contentPadding: e0.u0_2,
    val reactionsByEmoji: SnapshotStateMap<String, Boolean>,
    val onTimestampClick: (Long) -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    // Re-invokes the composable with the captured arguments on recomposition
    override fun invoke(composer: Composer, i: Int) {
        // The Int passed in is ignored. The stored changedFlags, with its lowest bit set, go
        // through updateChangedFlags, so the flags from the first call drive each recomposition.
        ChatMessagesScreen(
            messages,
            viewModel,
            uiState,
            loading,
            inputText,
            sendEnabled,
            placeholder,
            showTimestamps,
            contentPadding,
            reactionsByEmoji,
            onTimestampClick,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
