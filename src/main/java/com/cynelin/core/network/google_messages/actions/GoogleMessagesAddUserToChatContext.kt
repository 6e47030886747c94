/*
 * Context for adding one phone number to the chat with the given id.
 */
package com.cynelin.core.network.google_messages.actions

data class GoogleMessagesAddUserToChatContext(
    val chatId: String,
    val phoneNumber: String,
    val groupName: String?
) : GoogleMessagesActionContext
