package app.navigation

class RouteNavigator(
    private val callback: (String, Boolean) -> Unit
) : (String) -> Unit {
    /**
     * Every route is navigated with the boolean fixed to false.
     */
    override fun invoke(route: String) {
        callback(route, false)
    }
}
