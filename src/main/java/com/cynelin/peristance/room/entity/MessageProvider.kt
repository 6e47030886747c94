/*
 * Lists the messaging services a message can travel through. Each has a display name and a
 * drawable for the UI, and each maps to the TransferMode stored on Message. getByName turns a
 * stored name back into a provider.
 */
package com.cynelin.peristance.room.entity

import androidx.annotation.DrawableRes
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode

enum class MessageProvider(val uiName: String, @DrawableRes val uiImageResource: Int) {
    APPLE("iMessage", R.drawable.imessage),
    WHATSAPP("WhatsApp", R.drawable.whatsapp),
    SMS_MMS("SMS / MMS", R.drawable.android),
    FACEBOOK_MESSENGER("Messenger", R.drawable.ic_messenger_with_background),
    GOOGLE_MESSAGES("RCS messaging", R.drawable.google_messages_big);

    companion object {
        fun getByName(value: String): MessageProvider {
            // An unmatched name falls back to SMS_MMS.
            return values().find { it.name == value } ?: SMS_MMS
        }

        fun toMessageTransferMode(messageProvider: MessageProvider): TransferMode {
            // The when has no else branch, so adding a provider will not compile until it gets a
            // TransferMode here.
            return when (messageProvider) {
                APPLE -> TransferMode.IMESSAGE
                WHATSAPP -> TransferMode.WHATSAPP
                SMS_MMS -> TransferMode.SMS_MMS
                FACEBOOK_MESSENGER -> TransferMode.FACEBOOK_MESSENGER
                GOOGLE_MESSAGES -> TransferMode.GOOGLE_MESSAGES
            }
        }
    }
}
