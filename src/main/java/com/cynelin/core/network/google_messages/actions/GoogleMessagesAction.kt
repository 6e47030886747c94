/*
 * Models the two chat requests: creating a chat from phone numbers, or adding one number to an
 * existing chat.
 */
package com.cynelin.core.network.google_messages.actions

sealed class GoogleMessagesAction {
    /**
     * Action defaults to the GmActions command string, not the enum constant's name.
     */
    data class CreateNewChat(
        val phoneNumbers: List<String>,
        val groupName: String? = null,
        val action: String = GmActions.CREATE_CHAT.toString()
    ) : GoogleMessagesAction()

    data class AddUserToChat(
        val chatId: String,
        val phoneNumber: String,
        val groupName: String? = null,
        val action: String = GmActions.ADD_USER_TO_CHAT.toString()
    ) : GoogleMessagesAction()
}
