/*
 * Passes a string and a boolean through to the three-argument callback, adding the back stack
 * entry captured when the adapter was built.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class TitleToggleCallback(
    private val callback: Function3<String, Boolean, NavBackStackEntry, Unit>,
    private val backStackEntry: NavBackStackEntry
) : Function2<String, Boolean, Unit> {
    override fun invoke(p0: String, p1: Boolean) {
        callback(p0, p1, backStackEntry)
    }
}
