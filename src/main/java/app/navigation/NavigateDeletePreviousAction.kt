/*
 * Navigates to a route using SingleTopNavigation(route) options, and skips the call when that
 * route is already the current destination.
 */
package app.navigation

class NavigateDeletePreviousAction(private val holder: ChatNavigator) : (String) -> Unit {
    override fun invoke(route: String) {
        val navController = holder.navController
        val currentEntry = navController.currentDestination
        val currentRoute = currentEntry?.route
        if (route != currentRoute) {
            navController.navigate(route, SingleTopNavigation(route))
        }
    }
}
