package com.cynelin.core.network

/**
 * Message body sent to the mobile.
 *
 * @param to User id, or group id
 * */
data class IMessageSendBody(
    val to: Any?,
    val toGroup: String?,
    val text: String,
    val media: String,
    var timestamp: Long,
    val sentFromMobile: Boolean
)
