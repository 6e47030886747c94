/*
 * Navigates the shared navController to the quanoTo route, guarded by
 * BackStackEntryUtils.isResumed so that entries that are not resumed trigger nothing.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class GoogleMessagesNavAction(private val navigator: ChatNavigator) : (NavBackStackEntry) -> Unit {
    override fun invoke(entry: NavBackStackEntry) {
        if (BackStackEntryUtils.isResumed(entry)) {
            navigator.navController.navigate("quanoTo")
        }
    }
}
