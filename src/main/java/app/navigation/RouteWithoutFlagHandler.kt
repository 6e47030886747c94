/*
 * Exposes a (route, flag) callback as a route-only one that always sends the flag as false.
 */
package app.navigation

class RouteWithoutFlagHandler(private val onRoute: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        onRoute(route, false)
    }
}
