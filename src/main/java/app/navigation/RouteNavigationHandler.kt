/*
 * Adapts a two-argument navigate callback to one argument, always passing false.
 */
package app.navigation

internal class RouteNavigationHandler(
    private val onNavigate: (String, Boolean) -> Unit
) : (String) -> Unit {
    override fun invoke(route: String) {
        onNavigate(route, false)
    }
}
