/*
 * Adapts a three-argument handler into a chat-id callback, always passing null for the
 * SharedMediaFile and the bound back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatIdNavigationAction(private val action: (String, SharedMediaFile?, NavBackStackEntry) -> Unit, private val entry: NavBackStackEntry) : (String) -> Unit {
    override fun invoke(chatId: String) {
        this.action.invoke(chatId, null, this.entry)
    }
}
