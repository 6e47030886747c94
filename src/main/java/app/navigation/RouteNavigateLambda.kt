package app.navigation

/**
 * Forwards the next screen's route to onNavigate with the flag always false.
 */
class RouteNavigateLambda(private val onNavigate: (String, Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        onNavigate(route, false)
    }
}
