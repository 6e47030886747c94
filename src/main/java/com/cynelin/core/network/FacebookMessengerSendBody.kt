/*
 * Pairs message content with its type; both strings are required and have no defaults.
 */
package com.cynelin.core.network

data class FacebookMessengerSendBody(
    val content: String,
    val type: String
)
