/*
 * Turns a chat id alone into a call of the four-argument callback with no media file, a false flag
 * and the captured back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatIdForwardCallback(
    private val callback: Function4<String, SharedMediaFile?, Boolean, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        callback(p0, null, false, backStackEntry)
    }
}
