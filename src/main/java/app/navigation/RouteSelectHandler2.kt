/*
 * Turns a route-only call into a call on the route-and-flag callback, with false as the flag.
 */
package app.navigation

class RouteSelectHandler2(
    private val onRouteSelected: (String, Boolean) -> Unit
) : (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
