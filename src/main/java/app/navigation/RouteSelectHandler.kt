/*
 * Adapts a route callback to take one argument, always passing false as the flag.
 */
package app.navigation

class RouteSelectHandler(private val onRouteSelected: (String, Boolean) -> Unit) :
    (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
