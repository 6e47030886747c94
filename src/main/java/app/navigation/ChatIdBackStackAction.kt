/*
 * Adapts a chat-id-and-entry handler into a callback that takes only the chat id, supplying the
 * bound entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatIdBackStackAction(private val action: (String, NavBackStackEntry) -> Unit, private val entry: NavBackStackEntry) : (String) -> Unit {
    override fun invoke(chatId: String) {
        this.action.invoke(chatId, this.entry)
    }
}
