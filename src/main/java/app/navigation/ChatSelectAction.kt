/*
 * Single-argument adapter: invoking it with a chat id calls onChatSelected(chatId, null, false,
 * backStackEntry), so media is absent and the flag is false.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatSelectAction(
    private val onChatSelected: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        onChatSelected(chatId, null, false, backStackEntry)
    }
}
