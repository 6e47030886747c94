/*
 * Adapts a four-argument chat-selection callback to a single chat id: each call forwards the id
 * with null media, false and the captured back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatBooleanAction(
    private val onChatSelected: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        onChatSelected(chatId, null, false, backStackEntry)
    }
}
