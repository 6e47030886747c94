/*
 * Opens the iMessageTwoFactoryAuthentication route, adding the code as a query parameter when one
 * is given, and navigates only if the entry is resumed.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class TwoFactorAuthNavigation(private val appNavigator: ChatNavigator) :
    Function2<String?, NavBackStackEntry, Unit> {
    override fun invoke(p0: String?, p1: NavBackStackEntry) {
        // For example, "123" gives "...?smsVerificationCode=123", while null gives the route
        // ending in a bare question mark.
        val route = if (p0 != null)
            "iMessageTwoFactoryAuthentication?smsVerificationCode=$p0"
        else
            "iMessageTwoFactoryAuthentication?"
        if (p1.isResumed())
            appNavigator.navController.navigate(route)
    }
}
