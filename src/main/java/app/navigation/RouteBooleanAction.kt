/*
 * Forwards each route to onRouteSelected, always paired with false.
 */
package app.navigation

class RouteBooleanAction(private val onRouteSelected: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
