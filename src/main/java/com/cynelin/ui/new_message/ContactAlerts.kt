package com.cynelin.ui.new_message

import android.content.Context
import android.widget.Toast

/** The answer of addContactAlert: error gets the failure and a message for the user (may be null), success runs once the contact is added. */
class ContactAlertListener(
    val error: (Throwable, String?) -> Unit,
    val success: () -> Unit
)

/**
 * Adds an unknown contact (a typed phone number or address) as a recipient of the new message and
 * answers through listener (adding can't fail, so error is not called here). The one caller adds
 * the contact as the user's own pick without sending (isSender, immediatelySendMessage = false,
 * message empty): the text goes with the send button.
 */
suspend fun NewMessageViewModel.addContactAlert(
    selectedItem: String,
    isSender: Boolean,
    immediatelySendMessage: Boolean,
    message: String,
    listener: ContactAlertListener
) {
    addRecipient(selectedItem)
    listener.success()
}

/** Shows text in a short toast; a null text shows nothing. */
fun toast(context: Context, text: String?) {
    if (text != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
