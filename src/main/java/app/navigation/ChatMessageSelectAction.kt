/*
 * Adapts a chat-and-message callback to a two-argument function by adding the back stack entry
 * captured at construction to every call.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatMessageSelectAction(
    private val onChatSelected: (String, String, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String, String) -> Unit {
    override fun invoke(chatId: String, messageId: String) {
        onChatSelected(chatId, messageId, backStackEntry)
    }
}
