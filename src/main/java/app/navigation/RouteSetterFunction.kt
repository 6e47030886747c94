/*
 * Passes each route and back-button flag unchanged to ChatNavigator.navigateToRoute.
 */
package app.navigation

internal class RouteSetterFunction(
    private val chatController: ChatNavigator
) : (String, Boolean) -> Unit {
    override fun invoke(route: String, addBackButton: Boolean) {
        chatController.navigateToRoute(route, addBackButton)
    }
}
