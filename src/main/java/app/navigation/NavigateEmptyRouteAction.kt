/*
 * Adapts a three-argument handler into a no-argument callback passing an empty string, false and
 * the bound back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class NavigateEmptyRouteAction(private val action: (String, Boolean, NavBackStackEntry) -> Unit, private val entry: NavBackStackEntry) : () -> Unit {
    override fun invoke() {
        this.action.invoke("", false, this.entry)
    }
}
