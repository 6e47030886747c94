/*
 * Converts a network message response into its ThirdPartyAppMessage model, picking the class from
 * the response subtype and setting the provider; a Facebook sender's name and avatar come from
 * optional address-book info passed in.
 */
@file:JvmName("IMessageOrWhatsappMessageKt")

package com.cynelin.core.network

import com.cynelin.peristance.room.entity.MessageProvider

fun mapMessageResponseToThirdPartyAppMessage(
    messageResponse: ThirdPartyAppMessageResponse,
    facebookUserInfo: FacebookAddressBookUserInfo? = null
): ThirdPartyAppMessage {
    return when (messageResponse) {
        is ThirdPartyAppMessageResponse.IMessageOrWhatsappMessageResponse -> {
            // Arguments are positional and follow the constructor order; messengerType "IM" gives
            // APPLE, "WA" gives WHATSAPP, and anything else leaves the provider null, while sent,
            // error and frontendId keep their defaults.
            IMessageOrWhatsappMessage(
                messageResponse.messageId,
                messageResponse.sender,
                messageResponse.gid,
                messageResponse.timestamp,
                messageResponse.text,
                messageResponse.attachments,
                messageResponse.reaction,
                if (messageResponse.messengerType == "IM") MessageProvider.APPLE
                else if (messageResponse.messengerType == "WA") MessageProvider.WHATSAPP
                else null
            )
        }
        is ThirdPartyAppMessageResponse.FacebookMessageResponse -> {
            // Without user info the name becomes "Unknown User" and the avatar empty; a null
            // senderId becomes empty, and fbId is passed only for group chats.
            FacebookMessage(
                messageResponse.messageId,
                messageResponse.senderId ?: "",
                facebookUserInfo?.name ?: "Unknown User",
                facebookUserInfo?.avatar_url ?: "",
                messageResponse.timestamp,
                messageResponse.type,
                messageResponse.content,
                if (messageResponse.isGroup) messageResponse.fbId else "",
                MessageProvider.FACEBOOK_MESSENGER,
                messageResponse.userId
            )
        }
        is ThirdPartyAppMessageResponse.GoogleMessageResponse -> {
            // The response's userId fills firebaseUserId and the provider is fixed to
            // GOOGLE_MESSAGES.
            GoogleMessage(
                messageResponse.messageId,
                messageResponse.chatId,
                messageResponse.timestamp,
                messageResponse.content,
                messageResponse.isGroup,
                messageResponse.senderId,
                messageResponse.type,
                MessageProvider.GOOGLE_MESSAGES,
                messageResponse.userId
            )
        }
    }
}
