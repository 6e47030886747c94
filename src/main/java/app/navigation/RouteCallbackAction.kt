/*
 * Single-route adapter that calls onRouteSelected(route, false) on every invocation.
 */
package app.navigation

class RouteCallbackAction(private val onRouteSelected: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
