/*
 * Turns an entry-taking action into a no-argument callback bound to one back-stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class BackStackEntryAction(
    private val action: (NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry,
) : () -> Unit {
    override fun invoke() {
        action(backStackEntry)
    }
}
