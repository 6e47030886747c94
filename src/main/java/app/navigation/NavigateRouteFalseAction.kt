/*
 * Turns a route-and-flag callback into a route-only action that always passes false as the flag.
 */
package app.navigation

class NavigateRouteFalseAction(
    private val callback: (String, Boolean) -> Unit,
) : (String) -> Unit {

    override fun invoke(route: String) {
        callback(route, false)
    }
}
