/*
 * Models incoming messages from outside chat apps as one sealed hierarchy with three shapes, so a
 * `when` over ThirdPartyAppMessageResponse can cover every case without an else branch. Every
 * field has a default, so each variant can be built with no arguments.
 */
package com.cynelin.core.network

sealed class ThirdPartyAppMessageResponse {
    /**
     * Of the three variants, only this one carries attachments, a group id and a reaction, and all
     * three are nullable.
     */
    data class IMessageOrWhatsappMessageResponse(
        val messageId: String = "",
        val sender: String = "",
        val text: String = "",
        val timestamp: Long = 0L,
        val attachments: List<Attachment>? = null,
        val gid: String? = null,
        val reaction: String? = null,
        val messengerType: String = "",
        val userId: String = "",
        val accountId: String = "",
    ) : ThirdPartyAppMessageResponse()

    /**
     * senderId is nullable here but a non-null String in GoogleMessageResponse.
     */
    data class FacebookMessageResponse(
        val messengerType: String = "",
        val isGroup: Boolean = false,
        val senderId: String? = null,
        val fbId: String = "",
        val messageId: String = "",
        val content: String = "",
        val timestamp: Long = 0L,
        val type: String = "",
        val userId: String = "",
    ) : ThirdPartyAppMessageResponse()

    data class GoogleMessageResponse(
        val content: String = "",
        val timestamp: Long = 0L,
        val type: String = "",
        val senderId: String = "",
        val isGroup: Boolean = false,
        val chatId: String = "",
        val userId: String = "",
        val messageId: String = "",
        val messengerType: String = "",
    ) : ThirdPartyAppMessageResponse()
}
