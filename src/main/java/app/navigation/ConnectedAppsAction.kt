/*
 * Navigates to the "connectedApps" route with the flag false when invoked.
 */
package app.navigation

internal class ConnectedAppsAction(private val navigator: ChatNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigateToRoute("connectedApps", false)
    }
}
