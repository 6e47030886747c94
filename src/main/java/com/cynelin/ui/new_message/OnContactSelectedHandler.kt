/*
 * Handles a tap on a known contact: clears the selected contact text, then either opens the vCard
 * sheet or sends directly.
 */
package com.cynelin.ui.new_message

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import timber.log.Timber

fun onContactClick(
    contact: User,
    context: Context,
    selectedContact: MutableState<String>,
    showSheet: MutableState<Boolean>,
    viewModel: NewMessageViewModel
) {
    Timber.d("onContactClick -> selectedContact = $contact")
    selectedContact.value = ""
    // iMessage contacts with no media items get a SendVCard picker bundling the search query as
    // message text; every other case adds the contact as recipient and sends the query.
    if (contact.messageTransferMode == TransferMode.IMESSAGE  && !viewModel.hasMediaItems()) {
        viewModel.setSelectedFile(
            PickerState.SendVCard(
                toggle = true,
                isBundledWithMsg = true,
                bundledMsgText = viewModel.searchQuery,
                existingContact = contact
            )
        )
        showSheet.value = true
    } else {
        viewModel.addRecipientAndSend(viewModel.searchQuery, contact, context, false)
    }
}
