/*
 * Turns a (route, flag) callback into a route-only callback that always sets the flag to false.
 */
package app.navigation

class RouteSelectionHandlerThree(private val onRouteSelected: (String, Boolean) -> Unit) :
    (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
