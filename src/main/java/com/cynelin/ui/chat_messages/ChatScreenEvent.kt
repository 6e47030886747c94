/*
 * Defines the chat screen events as a closed set, so handlers can switch over every type; each
 * event passes its toggle flag up as enabled.
 */
package com.cynelin.ui.chat_messages

import android.net.Uri

/**
 * enabled always equals the subclass's toggle. The list, custom-term and leave-group events
 * default to true, while the vCard save, failed-messages and edit-group events default to false.
 */
sealed class ChatScreenEvent(val enabled: Boolean) {
    data class EnableMessengerTypeEvent(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)

    data class ScheduledMessagesListEvent(
        val toggle: Boolean = true
    ) : ChatScreenEvent(toggle)

    data class ScheduleMessageCustomTermEvent(
        val toggle: Boolean = true
    ) : ChatScreenEvent(toggle)

    data class ScheduleMessagePredefinedTermsEvent(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)

    data class SaveVCard(
        val toggle: Boolean = false,
        val vCardUri: String? = null
    ) : ChatScreenEvent(toggle)

    data class FailedMessagesEvent(
        val toggle: Boolean = false,
        val chatId: String? = null
    ) : ChatScreenEvent(toggle)

    /**
     * chatId has no default, so callers must pass it explicitly, even when it is null.
     */
    data class LeaveGroup(
        val toggle: Boolean = true,
        val chatId: String?
    ) : ChatScreenEvent(toggle)

    data class EditGroupChat(
        val toggle: Boolean = false,
        val chatId: String? = null,
        val chatName: String? = null,
        val chatImageUri: Uri? = null
    ) : ChatScreenEvent(toggle)

    data class CreateVCardEvent(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)

    data class SendVCard(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)
}
