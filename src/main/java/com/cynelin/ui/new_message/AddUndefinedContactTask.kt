package com.cynelin.ui.new_message

import android.content.Context
import androidx.compose.runtime.MutableState
import timber.log.Timber
import util.ContactLabels

/**
 * Adds a contact that is not in the address book as a recipient.
 *
 * The [run] method:
 * 1. Converts the contact through [ContactLabels] when it matches.
 * 2. Adds the contact to the ViewModel's recipients.
 * 3. Updates the picker state and marks the dialog as visible.
 */
class AddUndefinedContactTask(
    private val contact: String,
    private val context: Context,
    private val viewModel: NewMessageViewModel,
    private val isContactDialogVisible: MutableState<Boolean>
) {
    suspend fun run() {
        var contactName = contact
        // Only labels that ContactLabels matches are resolved through the context. Anything else
        // is added exactly as given.
        if (ContactLabels.isValidPhoneNumber(contactName)) {
            contactName = ContactLabels.normalizePhoneNumber(context, contactName)
        }

        Timber.d("Unknown contact = $contactName")
        // The resolved name, not the original contact, becomes the recipient.
        viewModel.addRecipient(contactName)

        Timber.d("addUndefinedContact = $contactName")

        // The picker state and the dialog flag are only set after the recipient has been added.
        viewModel.setSelectedFile(PickerState.MessageTransferPicker(true))
        isContactDialogVisible.value = true
    }
}
