/*
 * Adapts a route-and-flag handler to take just a route, always passing false.
 */
package app.navigation

class RouteForwarder(private val action: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        this.action.invoke(route, false)
    }
}
