package com.cynelin.core.network.google_messages.actions

/**
 * The context part of a Google Messages action: what the bridge needs to carry out the command.
 */
sealed interface GoogleMessagesActionContext
