/*
 * Forwards two string arguments to the three-argument callback and appends the back stack entry
 * captured when the adapter was built.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class MessageIdCallback(
    private val callback: Function3<String, String, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function2<String, String, Unit> {
    override fun invoke(p0: String, p1: String) {
        callback(p0, p1, backStackEntry)
    }
}
