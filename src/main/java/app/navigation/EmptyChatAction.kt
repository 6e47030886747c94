/*
 * A no-argument action calling the callback with an empty string, false and the bound entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class EmptyChatAction(
    private val callback: (String, Boolean, NavBackStackEntry) -> Unit, private val backStackEntry: NavBackStackEntry
) : () -> Unit {
    override fun invoke() {
        callback("", false, backStackEntry)
    }
}
