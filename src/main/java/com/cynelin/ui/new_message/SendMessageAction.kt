/*
 * Handles a send press for a new message: it first commits any typed recipient address, then runs
 * checks in order, each able to stop the send with a toast or a dialog flag. For SMS/MMS it
 * measures the attachment through the content resolver and blocks oversized media or documents
 * before anything is sent. Accepted sends go to the view model as an OnNavigateToChat event; with
 * iMessage and no media items it instead sets a contact-card picker state and raises the iMessage
 * dialog. The result is false only when no recipient exists.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.widget.Toast
import com.cynelin.core.data.model.TransferMode
import java.util.Locale
import timber.log.Timber
import util.ContactLabels

class SendMessageAction(
    private val recipientText: MutableState<String>,
    private val model: NewMessageViewModel,
    private val context: Context,
    private val tooLargeMediaMessage: String,
    private val tooLargeDocumentMessage: String,
    private val pendingText: MutableState<String>,
    private val showMediaDialog: MutableState<Boolean>,
    private val showImessageDialog: MutableState<Boolean>,
    private val showEmptyRecipientDialog: MutableState<Boolean>,
) : (String) -> Boolean {
    override fun invoke(contentText: String): Boolean {
        // Try to transform recipientText into recipient first

        // Returns the formatted phone number, the lowercase email address, or null if it is neither
        fun addRecipient(potentialContactEmailOrPhone: String): String? = when {
            // Phone is tested before email, so input that is valid as both becomes a normalized
            // phone number.
            ContactLabels.isValidPhoneNumber(potentialContactEmailOrPhone) ->
                ContactLabels.normalizePhoneNumber(context, potentialContactEmailOrPhone)
            ContactLabels.isValidEmail(potentialContactEmailOrPhone) ->
                potentialContactEmailOrPhone.lowercase(Locale.ROOT)
            else -> null
        }

        // Typed but uncommitted text is folded into the recipients before the empty check; text
        // that is neither phone nor email is dropped, since the field is cleared either way.
        if (recipientText.value.isNotEmpty()) {
            val value = recipientText.value
            addRecipient(value)?.let {
                val recipients = model.selectedRecipients.value.toMutableList()
                recipients.add(it)
                model.selectedRecipients.value = recipients
            }
            recipientText.value = ""
        }

        // Show a toast saying recipient is empty
        if (model.hasNoRecipients()) {
            // This is the only path that returns false; every other outcome, including size toasts
            // and dialogs, returns true.
            Toast.makeText(context, "Please select a recipient", Toast.LENGTH_SHORT).show()
            return false
        }

        val canUseTransferMode = model.canUseTransferMode(context)
        val currentTransferMode = model.transferMode.value

        if (!canUseTransferMode && currentTransferMode != TransferMode.NONE) {
            showEmptyRecipientDialog.value = true
            return true
        }
        if (model.selectedUsers.value.isEmpty() && model.selectedRecipients.value.isEmpty()) {
            showEmptyRecipientDialog.value = true
            return true
        }
        if (contentText == "" && model.fileUri.value == null) {
            // Show dialog saying message or recipient is empty
            showEmptyRecipientDialog.value = true
            return true
        }

        if (currentTransferMode == TransferMode.SMS_MMS) {
            val fileUri = model.fileUri.value
            val descriptor: AssetFileDescriptor? =
                fileUri?.let { uri -> context.contentResolver?.openAssetFileDescriptor(uri, "r") }
            // With no file, no resolver or no descriptor, the length falls back to 0, so neither
            // size limit below can apply.
            val fileLength: Long = descriptor?.length ?: 0L
            descriptor?.close()
            Timber.d("File length is: $fileLength")

            // The extension is the text after the last dot of the URI path, compared exactly
            // against the lists below; a path with no dot yields the whole path, which matches
            // none of them.
            val fileExt = model.fileUri.value?.path?.split(".")?.lastOrNull()
            Timber.d("fileExt: $fileExt")
            // Example: a 900000-byte mp4 exceeds 800000 and shows the media toast, and a
            // 500000-byte pdf exceeds 307000 and shows the document toast; neither is sent.
            if (fileLength > 800000 &&
                (
                    fileExt == "mp4" || fileExt == "3gpp" ||
                        fileExt == "3gpp2" || fileExt == "h263"
                    )
            ) {
                Toast.makeText(context, tooLargeMediaMessage, Toast.LENGTH_LONG).show()
            } else if (fileLength > 307_000 &&
                (
                    fileExt == "pdf" || fileExt == "odt" ||
                        fileExt == "txt"
                    )
            ) {
                Toast.makeText(context, tooLargeDocumentMessage, Toast.LENGTH_LONG).show()
            } else if (
                // MMS cost not confirmed yet: keep the text and show the media dialog
                !model.mmsCostConfirmedState.value &&
                model.fileUri.value != null
            ) {
                // The text is parked in pendingText instead of being sent.
                pendingText.value = contentText
                showMediaDialog.value = true
            } else {
                model.handleAction(
                    NewMessageEvent.OnNavigateToChat(
                        contentText,
                        context
                    )
                )
            }
        } else if (model.hasMediaItems() || currentTransferMode != TransferMode.IMESSAGE) {
            // Any case other than iMessage without media items sends directly, so SMS/MMS never
            // reaches this branch.
            model.handleAction(NewMessageEvent.OnNavigateToChat(contentText, context))
        } else { // only triggers if currentTransferMode == IMESSAGE
            // Ask about sending a contact card over iMessage
            model.setSelectedFile(
                PickerState.SendVCard(
                    toggle = true,
                    isBundledWithMsg = true,
                    bundledMsgText = contentText
                )
            )
            showImessageDialog.value = true
        }
        return true
    }
}
