package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

/**
 * Handles actions triggered by a chat message.
 *
 * @param pendingBookmarkFlag A flag indicating whether a bookmark is pending.
 * @param actionMenuVisible A flag indicating whether the action menu is visible.
 * @param viewModel The view model for chat messages.
 */
class ChatMessageActionHandler(
    private val pendingBookmarkFlag: MutableState<Boolean>,
    private val actionMenuVisible: MutableState<Boolean>,
    private val viewModel: ChatMessagesViewModel,
) : (String, Long) -> Unit {

    /**
     * Invokes the action for a chat message with the specified [messageId] and [messageTime].
     *
     * This method performs the following actions:
     * - Sets the schedule info for the chat message using the view model.
     * - Sets the pending bookmark flag to false.
     * - Sets the dialog to null.
     * - Displays the action menu.
     *
     * @param messageId The unique identifier of the chat message.
     * @param messageTime The time of the chat message.
     */
    override fun invoke(
        messageId: String,
        messageTime: Long,
    ) {
        // Set the schedule info for the chat message in the view model.
        viewModel.setScheduleInfo(
            chatId = messageId,
            timestamp = messageTime,
        )
        // Cleared on every menu open, so a pending bookmark left over from an earlier message is
        // dropped.
        pendingBookmarkFlag.value = false
        // Any open dialog is dismissed so it does not sit alongside the action menu.
        viewModel.setDialog(
            event = null,
        )
        // Shown last, so the schedule info, bookmark flag and dialog already match this message
        // when the menu appears.
        actionMenuVisible.value = true
    }
}
