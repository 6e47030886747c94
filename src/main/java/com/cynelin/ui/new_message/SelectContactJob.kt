/*
 * Adds a tapped contact to the selection, then either asks the provider for messages or clears
 * them. The contact's transfer mode is adopted, and recipient ids of other modes or with the
 * contact's address are dropped. The user is added unless one with the same address and mode is
 * already selected.
 */
package com.cynelin.ui.new_message

import com.cynelin.core.data.model.toMessageProvider
import state.ConnectState
import timber.log.Timber

class SelectContactJob(
    private val event: NewMessageEvent.OnSelectContact,
    private val viewModel: NewMessageViewModel
) {
    fun run() {
        Timber.d("ViewModel -> NewMessageEvent.OnSelectContact")

        Timber.d("ViewModel -> event.user = ${event.user}")
        val user = event.user
        viewModel.setTransferMode(user.messageTransferMode)
        viewModel.recipientIds.value = viewModel.recipientIds.value.filter {
            // Modes are compared by their transferMode field here, while the duplicate check below
            // compares whole mode values.
            it.phoneOrEmail != user.phoneOrEmail && it.messageTransferMode.transferMode == user.messageTransferMode.transferMode
        }.toMutableList()
        // A user with the same address but a different mode counts as new and is added.
        val isUserAdded = viewModel.selectedUsers.value.find {
            it.phoneOrEmail == user.phoneOrEmail && it.messageTransferMode == user.messageTransferMode
        }
        if (isUserAdded == null) {
            viewModel.addSelectedUser(event.user)
        }

        Timber.d("ViewModel -> isUserAdded = $isUserAdded")

        Timber.d("ViewModel -> _selectedUndefinedContacts.value = ${viewModel.selectedRecipients.value}")

        Timber.d("ViewModel -> _selectedContacts.value = ${viewModel.selectedUsers.value}")

        // With raw recipients chosen, the message list becomes an empty loaded state instead of
        // being fetched from the provider.
        if (viewModel.selectedRecipients.value.isEmpty()) {
            val recipients = viewModel.selectedUsers.value.map { it.phoneOrEmail }
            val messageTransferMode = toMessageProvider(viewModel.transferMode.value)
            viewModel.sendToProvider(messageTransferMode, recipients)
        } else {
            viewModel.messagesState.value = ConnectState.ForwardMessageLoaded(emptyList())
        }
    }
}
