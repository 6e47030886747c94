/*
 * Turns a call with only a chat id into onChatSelected with no SharedMediaFile and the back stack
 * entry fixed when the action was created.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatNavAction(
    private val onChatSelected: (String, SharedMediaFile?, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        onChatSelected(chatId, null, backStackEntry)
    }
}
