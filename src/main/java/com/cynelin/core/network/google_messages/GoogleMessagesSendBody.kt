package com.cynelin.core.network.google_messages

/**
 * Send command written under googleMessages/sendMessages/<chat>/<timestamp> for the Google
 * Messages bridge.
 */
data class GoogleMessagesSendBody(
    val text: String,
    val type: String
)
