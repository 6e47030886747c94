package com.cynelin.core.network.google_messages

/**
 * One chat the Google Messages bridge lists under googleMessages/chats; the node key is the
 * server chat id. Defaults let the database stand-in build it without arguments.
 */
data class GmChatInfo(
    val serverChatId: String? = null,
    val phoneNumbers: List<String> = emptyList(),
    val groupName: String? = null,
    val rcsEnabled: Boolean = false
)
