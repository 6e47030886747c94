/*
 * Turns a chat id alone into a call of the four-argument callback, always passing null media,
 * false and the captured back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatIdFalseCallback(
    private val callback: Function4<String, SharedMediaFile?, Boolean, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        callback(p0, null, false, backStackEntry)
    }
}
