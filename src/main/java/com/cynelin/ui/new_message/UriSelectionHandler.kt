/*
 * Handles a picked media URI by clearing NewMessageMediaPicker's shared mediaUri and, when any
 * user or recipient is selected, asking the view model to open the chat.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import com.cynelin.ui.chat_messages.NewMessageMediaPicker as ChatMessages
import com.cynelin.ui.new_message.NewMessageEvent.OnNavigateToChat

class UriSelectionHandler(
    private val context: Context,
    private val viewModel: NewMessageViewModel,
) : (Uri) -> Unit {

    override fun invoke(it: Uri) {
        ChatMessages.mediaUri = null

        // Navigate to chat if there are selected recipients
        if (viewModel.selectedUsers.value.isNotEmpty() ||
            viewModel.selectedRecipients.value.isNotEmpty()
        ) {
            // Navigates with an empty string; the received URI itself is not passed on.
            viewModel.handleAction(
                OnNavigateToChat("", context),
            )
        }
    }
}
