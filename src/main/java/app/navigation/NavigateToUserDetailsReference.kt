package app.navigation

import androidx.navigation.NavBackStackEntry

/**
 * Handles navigation to user details screen.
 *
 * @property navigator AppNavigator instance
 */
class NavigateToUserDetailsReference(private val navigator: ChatNavigator) :
    (String, String, Boolean, NavBackStackEntry) -> Unit {
    override fun invoke(phoneOrEmail: String, messageTransferMode: String, isCynelinChat: Boolean, backStackEntry: NavBackStackEntry) {
        // The call is dropped unless isResumed accepts the entry.
        if (BackStackEntryUtils.isResumed(backStackEntry)) {
            // Example: "a", "SMS", true yields "userDetails/a/SMS/true".
            navigator.navController.navigate(
                "userDetails/"
                        + phoneOrEmail + "/" + messageTransferMode + "/" + isCynelinChat
            )
        }
    }
}
