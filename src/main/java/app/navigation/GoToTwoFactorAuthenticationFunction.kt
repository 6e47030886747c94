/*
 * Opens the two-factor authentication login route with the given string appended as one path
 * segment after a slash. It navigates only while the entry's lifecycle is RESUMED; in any other
 * state the call is dropped without navigating.
 */
package app.navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import app.onboarding.nav.LoginDestination

class GoToTwoFactorAuthenticationFunction(private val scaffoldNavHolder: ChatNavigator) :
    Function2<String, NavBackStackEntry, Unit> {
    override fun invoke(p0: String, p1: NavBackStackEntry) {
        if (p1.lifecycle.currentState == Lifecycle.State.RESUMED)
            scaffoldNavHolder.navController.navigate("${LoginDestination.TWO_FACTOR_AUTHENTICATION.route}/$p0")
    }
}
