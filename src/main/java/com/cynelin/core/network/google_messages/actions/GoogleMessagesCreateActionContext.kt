/*
 * Context for creating a chat from several numbers, optionally with a group name.
 */
package com.cynelin.core.network.google_messages.actions

data class GoogleMessagesCreateActionContext(
    val phoneNumbers: List<String>,
    val groupName: String?
) : GoogleMessagesActionContext
