package app.navigation

/**
 * Forwards the route to onRouteSelected with the flag always false.
 */
class SettingsRouteHandler(private val onRouteSelected: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        onRouteSelected(route, false)
    }
}
