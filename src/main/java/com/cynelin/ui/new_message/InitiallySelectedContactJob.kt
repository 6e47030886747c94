/*
 * Preselects a contact handed to the new-message screen. It closes the contact options picker,
 * adopts the contact's transfer mode and adds the user. It then asks the provider for that mode,
 * passing the addresses of all selected users.
 */
package com.cynelin.ui.new_message

import com.cynelin.core.data.model.toMessageProvider
import timber.log.Timber

class InitiallySelectedContactJob(
    private val viewModel: NewMessageViewModel,
    private val event: NewMessageEvent.OnInitiallySelectedContact
) {
    fun run() {
        Timber.d("ViewModel -> NewMessageEvent.OnInitiallySelectedContact")

        val selectedMediaToSend = PickerState.UserContactsOptionsPicker(false, null)
        viewModel.setSelectedFile(selectedMediaToSend)

        Timber.d("ViewModel -> event.user = ${event.user}")
        val user = event.user
        // Set before the filter below, which compares against the mode adopted here.
        viewModel.setTransferMode(user.messageTransferMode)
        viewModel.addSelectedUser(user)
        // Keeps only recipient ids of the adopted mode and drops the entry that has this contact's
        // address.
        viewModel.recipientIds.value = viewModel.recipientIds.value.filter {
            it.messageTransferMode == viewModel.transferMode.value && it.phoneOrEmail != user.phoneOrEmail
        }.toMutableList()
        val recipients = viewModel.selectedUsers.value.map { it.phoneOrEmail }
        val messageTransferMode = toMessageProvider(viewModel.transferMode.value)
        viewModel.sendToProvider(messageTransferMode, recipients)
    }
}
