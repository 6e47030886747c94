package com.cynelin.ui.chat_messages

import android.net.Uri

/**
 * enabled always equals the subclass's toggle. Defaults differ: true for the scheduled list,
 * custom term and leave group, false for vCard save, failed messages and group edit.
 */
sealed class ChatScreenEvent(val enabled: Boolean) {
    data class EnableMessengerType(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)

    data class ScheduledMessagesList(
        val toggle: Boolean = true
    ) : ChatScreenEvent(toggle)

    data class ScheduleMessageCustomTerm(
        val toggle: Boolean = true
    ) : ChatScreenEvent(toggle)

    data class ScheduleMessagePredefinedTerms(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)

    data class SaveVCard(
        val toggle: Boolean = false,
        val vCardUri: String? = null
    ) : ChatScreenEvent(toggle)

    data class FailedMessages(
        val toggle: Boolean = false,
        val chatId: String? = null
    ) : ChatScreenEvent(toggle)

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

    data class CreateVCard(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)

    data class SendVCard(
        val toggle: Boolean
    ) : ChatScreenEvent(toggle)
}
