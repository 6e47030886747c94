/*
 * Lists the seven kinds of option that a ChatOptionItem can have.
 */
package app.chat.ui

enum class ChatOptionType {
    VCARD,
    FACETIME,
    EDIT_GROUP_CHAT,
    FAILED_MESSAGES,
    SCHEDULED_MESSAGES,
    LEAVE_GROUP,
    DELETE_MESSAGES
}
