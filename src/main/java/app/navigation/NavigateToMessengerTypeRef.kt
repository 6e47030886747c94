/*
 * Ignores the route and flag and navigates to CHOOSE_MESSENGER_TYPE only while the given entry's
 * lifecycle is exactly RESUMED. Once navigation has moved that entry out of RESUMED, further calls
 * push nothing.
 */
package app.navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import app.onboarding.nav.LoginDestination

class NavigateToMessengerTypeRef(private val holder: ChatNavigator) : (String, Boolean, NavBackStackEntry) -> Unit {
    override fun invoke(route: String, flag: Boolean, entry: NavBackStackEntry) {
        if (entry.lifecycle.currentState == Lifecycle.State.RESUMED) {
            this.holder.navController.navigate(LoginDestination.CHOOSE_MESSENGER_TYPE.route)
        }
    }
}
