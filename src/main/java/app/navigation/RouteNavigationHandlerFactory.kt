/*
 * Forwards each route to onNavigate with the flag fixed at false.
 */
package app.navigation

internal class RouteNavigationHandlerFactory(
    private val onNavigate: (String, Boolean) -> Unit
) : (String) -> Unit {
    override fun invoke(route: String) {
        onNavigate(route, false)
    }
}
