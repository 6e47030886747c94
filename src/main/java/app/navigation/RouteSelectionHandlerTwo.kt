/*
 * Wraps a (route, flag) callback so callers supply only the route, and the flag is always false.
 */
package app.navigation

class RouteSelectionHandlerTwo(private val onRouteSelected: (String, Boolean) -> Unit) :
    (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
