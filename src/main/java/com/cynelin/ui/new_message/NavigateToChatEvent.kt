/*
 * Pairs a chat id with whether a welcome vCard should be sent.
 */
package com.cynelin.ui.new_message

data class NavigateToChatEvent(
    val chatId: String,
    val sendWelcomeVCard: Boolean,
)
