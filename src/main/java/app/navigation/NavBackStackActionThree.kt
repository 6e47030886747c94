/*
 * Wraps an action and a fixed back stack entry into a no-argument callback that passes the entry
 * to the action.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class NavBackStackActionThree(
    private val action: (NavBackStackEntry) -> Unit,
    private val navBackStackEntry: NavBackStackEntry,
) : () -> Unit {
    override fun invoke() {
        action.invoke(navBackStackEntry)
    }
}
