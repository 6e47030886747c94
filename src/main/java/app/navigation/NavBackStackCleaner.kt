/*
 * Pops the navigator's NavController back stack once, but only when a current back stack entry
 * exists, otherwise doing nothing.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class NavBackStackCleaner(private val navigator: ChatNavigator) : (NavBackStackEntry) -> Unit {
    override fun invoke(backStackEntry: NavBackStackEntry) {
        val navController = navigator.navController
        if (navController.currentBackStackEntry != null) {
            navController.popBackStack()
        }
    }
}
