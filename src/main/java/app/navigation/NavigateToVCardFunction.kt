package app.navigation

import androidx.navigation.NavBackStackEntry

/**
 * Navigates to "vCard" only when BackStackEntryUtils.isResumed reports the given entry resumed;
 * otherwise the call is a no-op.
 */
class NavigateToVCardFunction(private val navigator: ChatNavigator) : (NavBackStackEntry) -> Unit {
    override fun invoke(entry: NavBackStackEntry) {
        if (BackStackEntryUtils.isResumed(entry)) {
            navigator.navController.navigate("vCard")
        }
    }
}
