/*
 * Navigates to the "mainProfile" route with the flag false when invoked.
 */
package app.navigation

internal class MainProfileAction(private val navigator: ChatNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigateToRoute("mainProfile", false)
    }
}
