/*
 * Shows MessageInfoDialog with the current query and the view model's chat settings.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import components.MessageInfoDialog

@Composable
private fun SearchBarContent(
    queryState: MutableState<String>,
    expandedState: MutableState<Boolean>,
    viewModel: ChatMessagesViewModel,
) {
    val query = queryState.value
    // Keyed on expandedState, so the dismiss callback that resets it to false stays the same
    // object across recompositions.
    val onDismiss = remember(expandedState) {
        ResetBooleanAction(expandedState)
    }

    MessageInfoDialog(query, onDismiss, viewModel.chatSettings)
}
