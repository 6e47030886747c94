/*
 * Pairs an action command string with its request-specific context object.
 */
package com.cynelin.core.network.google_messages.actions

data class GoogleMessagesActionBody(
    val action: String,
    val context: GoogleMessagesActionContext,
)
