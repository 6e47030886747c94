/*
 * Holds a chat's optional name and its user list, empty by default.
 */
package com.cynelin.core.network

data class WhatsAppChatInfo(
    val name: String? = null,
    val users: List<String> = emptyList(),
)
