/*
 * Captures a back stack entry with an action so that invoking this callback applies the action to
 * that stored entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class NavBackStackActionTwo(
    private val action: (NavBackStackEntry) -> Unit,
    private val navBackStackEntry: NavBackStackEntry,
) : () -> Unit {
    override fun invoke() {
        action.invoke(navBackStackEntry)
    }
}
