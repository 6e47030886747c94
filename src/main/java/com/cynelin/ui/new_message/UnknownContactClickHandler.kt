/*
 * Handles a tap on an entry not tied to a stored contact: with no undefined contacts selected, it
 * runs addContactAlert in the given scope, closing the sheet on success and toasting on error;
 * otherwise it opens the transfer picker sheet.
 */
package com.cynelin.ui.new_message

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

fun onUnknownContactClick(
    unknownContact: String,
    context: Context,
    showSheet: MutableState<Boolean>,
    viewModel: NewMessageViewModel,
    selectedUndefinedContacts: List<String>,
    scope: CoroutineScope
) {
    Timber.d("OnContactClick")
    val undefinedContacts = selectedUndefinedContacts
    if (undefinedContacts.isEmpty()) {
        // The toast prefers the message passed to the error callback and falls back to the error's
        // own message.
        scope.launch {
            viewModel.addContactAlert(
                selectedItem = unknownContact,
                isSender = true,
                immediatelySendMessage = false,
                message = "",
                listener = ContactAlertListener(
                    error = { error, message -> toast(context, message ?: error.message) },
                    success = {
                        showSheet.value = false
                    }
                ))
        }
    } else {
        viewModel.setSelectedFile(
            PickerState.MessageTransferPicker(toggle = true)
        )
        showSheet.value = true

    }
    // Logged at once, before the launched coroutine finishes.
    Timber.d("Undefined contacts: $undefinedContacts")
}
