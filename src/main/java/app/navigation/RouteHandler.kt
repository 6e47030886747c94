/*
 * Forwards each route to the route action, always with the flag false.
 */
package app.navigation

internal class RouteHandler(private val routeAction: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        routeAction(route, false)
    }
}
