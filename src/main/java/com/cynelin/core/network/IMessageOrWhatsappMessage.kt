/*
 * Holds one iMessage or WhatsApp message as a ThirdPartyAppMessage; id, sender and frontendId are
 * mutable, while provider, gid, attachments and reaction may be null.
 */
package com.cynelin.core.network

import com.cynelin.peristance.room.entity.MessageProvider

data class IMessageOrWhatsappMessage(
    override var id: String = "",
    var sender: String = "",
    val gid: String? = null,
    val timestamp: Long = 0,
    val text: String = "",
    val attachments: List<Attachment>? = null,
    val reaction: String? = null,
    override val messageProvider: MessageProvider? = null,
    val sent: Boolean = false,
    val error: Boolean = false,
    var frontendId: String = "",
) : ThirdPartyAppMessage()
