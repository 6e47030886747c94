/*
 * Turns a three-argument handler into a chat-id callback that always passes null for the
 * SharedMediaFile and the bound entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatIdNavigationAction2(private val function: (String, SharedMediaFile?, NavBackStackEntry) -> Unit, private val entry: NavBackStackEntry) : (String) -> Unit {
    override fun invoke(chatId: String) {
        this.function.invoke(chatId, null, this.entry)
    }
}
