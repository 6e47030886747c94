/*
 * Forwards a chat id and message id, together with the bound back stack entry, to the wrapped
 * three-argument handler.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class MessageIdForwarder(private val action: (String, String, NavBackStackEntry) -> Unit, private val entry: NavBackStackEntry) : (String, String) -> Unit {
    override fun invoke(chatId: String, messageId: String) {
        this.action.invoke(chatId, messageId, this.entry)
    }
}
