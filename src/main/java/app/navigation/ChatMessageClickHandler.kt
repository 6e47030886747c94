/*
 * Adapts the four-argument message-click callback to take only a chat id and a flag, filling in
 * null media and the captured back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatMessageClickHandler(
    private val callback: Function4<String, SharedMediaFile?, Boolean, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function2<String, Boolean, Unit> {
    override fun invoke(p0: String, p1: Boolean) {
        callback(p0, null, p1, backStackEntry)
    }
}
