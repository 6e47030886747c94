/*
 * Binds a back stack entry to a navigation callback, so it can be invoked with no arguments.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ProfileSelectAction(
    private val onNavigate: (NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : () -> Unit {
    override fun invoke() {
        onNavigate(backStackEntry)
    }
}
