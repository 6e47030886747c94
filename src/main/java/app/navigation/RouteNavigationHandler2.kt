/*
 * Adapts a route-and-flag callback into a route-only one, always passing false.
 */
package app.navigation

class RouteNavigationHandler2(
    private val onRouteSelected: (String, Boolean) -> Unit
) : (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
