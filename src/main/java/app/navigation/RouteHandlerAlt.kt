/*
 * Passes each route to the action with the flag fixed at false.
 */
package app.navigation

internal class RouteHandlerAlt(private val routeAction: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        routeAction(route, false)
    }
}
