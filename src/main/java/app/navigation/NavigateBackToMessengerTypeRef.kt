/*
 * Ignores both arguments and navigates to the literal chooseMessengerType route, with
 * NavigateFirstScreenLambda as the navigation options.
 */
package app.navigation

class NavigateBackToMessengerTypeRef(private val navigator: ChatNavigator) : (String, Boolean) -> Unit {
    override fun invoke(route: String, flag: Boolean) {
        this.navigator.navController.navigate("chooseMessengerType", NavigateFirstScreenLambda)
    }
}
