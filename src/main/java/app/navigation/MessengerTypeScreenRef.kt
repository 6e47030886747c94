/*
 * Ignores the route and flag and navigates to the literal chooseMessengerType route only when
 * BackStackEntryUtils.isResumed reports true for the given entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class MessengerTypeScreenRef(private val navigator: ChatNavigator) : (String, Boolean, NavBackStackEntry) -> Unit {
    override fun invoke(route: String, flag: Boolean, entry: NavBackStackEntry) {
        if (BackStackEntryUtils.isResumed(entry)) {
            this.navigator.navController.navigate("chooseMessengerType")
        }
    }
}
