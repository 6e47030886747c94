package app.navigation

/**
 * Navigates up through the navigator's controller, but only when a current back stack entry
 * exists; otherwise nothing happens.
 */
class UpPressAction(private val navigator: ChatNavigator) : () -> Unit {
    override fun invoke() {
        val navController = navigator.navController
        if (navController.currentBackStackEntry != null) {
            navController.navigateUp()
        }
    }
}
