/*
 * Binds a back stack entry to an action, giving a no-argument callback that runs the action with
 * that entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class NavBackStackAction(
    private val action: (NavBackStackEntry) -> Unit,
    private val navBackStackEntry: NavBackStackEntry,
) : () -> Unit {
    override fun invoke() {
        action.invoke(navBackStackEntry)
    }
}
