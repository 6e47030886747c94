/*
 * Forwards a chat id to the callback together with the back stack entry fixed at construction.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatSelectionForwarder(
    private val callback: (String, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        callback(chatId, backStackEntry)
    }
}
