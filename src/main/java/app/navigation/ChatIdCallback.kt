/*
 * Turns a chat-id callback that also needs a back stack entry into one that takes only the id,
 * using the entry given at construction.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatIdCallback(
    private val callback: Function2<String, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        callback(p0, backStackEntry)
    }
}
