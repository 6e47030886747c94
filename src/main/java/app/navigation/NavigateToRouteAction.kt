/*
 * Navigates to a route with SingleTopNavOptions, skipping the call when that route is already
 * current.
 */
package app.navigation

class NavigateToRouteAction(private val holder: ChatNavigator) : (String) -> Unit {
    override fun invoke(route: String) {
        val navController = holder.navController
        val currentEntry = navController.currentDestination
        val currentRoute = currentEntry?.route
        // A null current destination never matches, so navigation goes ahead.
        if (route != currentRoute) {
            navController.navigate(route, SingleTopNavOptions)
        }
    }
}
