/*
 * Turns a three-argument callback into a no-argument action passing null, false and the bound
 * entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import ui.InitialContactInfo

class ChatDismissAction(
    private val callback: (InitialContactInfo?, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : () -> Unit {
    override fun invoke() {
        callback(null, false, backStackEntry)
    }
}
