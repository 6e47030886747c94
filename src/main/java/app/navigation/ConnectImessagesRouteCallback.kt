package app.navigation

/** Passes the chosen route and its flag through to the route callback. */
class ConnectImessagesRouteCallback(private val onRouteSelected: (String, Boolean) -> Unit) : (String, Boolean) -> Unit {
    override fun invoke(route: String, flag: Boolean) {
        onRouteSelected(route, flag)
    }
}
