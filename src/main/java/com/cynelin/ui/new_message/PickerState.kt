/*
 * Describes which picker, sheet or dialog the new-message screen has open, along with the data
 * that picker needs. Every state carries a toggle flag, and the subclasses add their own payload,
 * such as contact lists, vCard details or a vCard URI.
 */
package com.cynelin.ui.new_message

import com.cynelin.peristance.room.entity.User

/**
 * The toggle is declared open so that each data class can override it, which brings the flag into
 * that class's equals and copy.
 */
sealed class PickerState(open val toggle: Boolean) {
    data class MessageTransferPicker(override val toggle: Boolean) : PickerState(toggle)
    data class UserContactsOptionsPicker(override val toggle: Boolean, val allUserContacts: List<User>?) : PickerState(toggle)

    data class DeleteMessages(override val toggle: Boolean) : PickerState(toggle)
    /**
     * Defaults describe a plain vCard send with no bundled message text and no existing contact.
     */
    data class SendVCard(
        override val toggle: Boolean,
        val isBundledWithMsg: Boolean = false,
        val bundledMsgText: String = "",
        val existingContact: User? = null
    ) : PickerState(toggle)
    data class CreateVCard(override val toggle: Boolean) : PickerState(toggle)
    data class ChatOptions(override val toggle: Boolean) : PickerState(toggle)

    /**
     * The three scheduling states default to a toggle of true, so a bare constructor call such as
     * ScheduleMessageCustomTerm() yields an open state.
     */
    data class ScheduleMessagePredefinedTerms(override val toggle: Boolean = true): PickerState(toggle)
    data class ScheduleMessageCustomTerm(override val toggle: Boolean = true): PickerState(toggle)
    data class ScheduledMessagesList(override val toggle: Boolean = true): PickerState(toggle)


    /**
     * Unlike the scheduling states, this one defaults to a toggle of false and a null URI.
     */
    data class SaveVCard(override val toggle: Boolean = false, val vCardUri: String? = null):  PickerState(toggle)
    data class GmChatCreationLoading(override val toggle: Boolean): PickerState(toggle)

}
