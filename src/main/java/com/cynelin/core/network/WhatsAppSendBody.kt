package com.cynelin.core.network

/**
 * Send command written under whatsapp/sendMessages for the WhatsApp bridge. receivers is one
 * number, a list of numbers, or "" when channelId addresses a group.
 */
data class WhatsAppSendBody(
    val receivers: Any,
    val channelId: String?,
    val text: String,
    val mediaUrl: String?,
    val mediaType: String?
)
