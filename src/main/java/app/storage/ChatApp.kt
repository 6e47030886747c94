/*
 * Chat apps that SharedPrefsStorage keys notification statuses by.
 */
package app.storage

enum class ChatApp {
    I_MESSAGE,
    WHATS_APP,
    FACEBOOK_MESSENGER,
    SMS_MMS,
    GOOGLE_MESSAGES,
}
