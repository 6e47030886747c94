/*
 * Adapts a two-argument route callback to a one-argument one, always passing false as the flag.
 */
package app.navigation

class RouteSelectionHandler(private val onRouteSelected: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
