package app.navigation

import androidx.navigation.NavBackStackEntry

/**
 * Navigates to "connectWhatsApp" only if BackStackEntryUtils.isResumed holds for the given entry;
 * otherwise it does nothing.
 */
class NavigateToAuthenticateWhatsAppFunction(private val navigator: ChatNavigator) : (NavBackStackEntry) -> Unit {
    override fun invoke(entry: NavBackStackEntry) {
        if (BackStackEntryUtils.isResumed(entry)) {
            navigator.navController.navigate("connectWhatsApp")
        }
    }
}
