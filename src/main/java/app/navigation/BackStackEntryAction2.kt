/*
 * Adapts a handler of a back stack entry into a no-argument callback bound to one entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class BackStackEntryAction2(private val action: (NavBackStackEntry) -> Unit, private val entry: NavBackStackEntry) : () -> Unit {
    override fun invoke() { this.action.invoke(this.entry) }
}
