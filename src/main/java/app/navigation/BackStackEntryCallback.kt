/*
 * Adapts a three-argument callback to a (String, Boolean) one by appending the back-stack entry
 * fixed at construction.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class BackStackEntryCallback(
    private val callback: (String, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry,
) : (String, Boolean) -> Unit {
    override fun invoke(titleText: String, value: Boolean) {
        callback(titleText, value, backStackEntry)
    }
}
