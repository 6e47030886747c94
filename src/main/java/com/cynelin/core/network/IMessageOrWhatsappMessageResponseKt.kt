/*
 * Boolean checks, one for each message response kind, that report whether a response has the
 * fields it needs.
 */
@file:JvmName("IMessageOrWhatsappMessageResponseKt")

package com.cynelin.core.network

fun validateIMessageOrWhatsAppMessageResponse(response: ThirdPartyAppMessageResponse.IMessageOrWhatsappMessageResponse): Boolean {
    // A message without reaction, text and attachments carries nothing
    if (response.reaction == null && response.text.isEmpty() && response.attachments == null) {
        return false
    }
    // This rejects only when messageId, sender and messengerType are all empty; one non-empty
    // value is enough to pass.
    return !(response.messageId.isEmpty() && response.sender.isEmpty() && response.messengerType.isEmpty())
}

fun validateGoogleMessageResponse(response: ThirdPartyAppMessageResponse.GoogleMessageResponse): Boolean {
    return !(response.chatId.isEmpty() || response.messageId.isEmpty())
}

fun validateFacebookMessageResponse(response: ThirdPartyAppMessageResponse.FacebookMessageResponse): Boolean {
    // senderId may be empty, but not null.
    return !(response.messageId.isEmpty() || response.senderId == null)
}
