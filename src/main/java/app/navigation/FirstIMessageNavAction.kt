/*
 * When invoked for a back stack entry that BackStackEntryUtils reports as resumed, it navigates
 * the navigator's controller to firstScreenConnectImessage; otherwise it does nothing.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class FirstIMessageNavAction(private val navigator: ChatNavigator) : (NavBackStackEntry) -> Unit {
    override fun invoke(entry: NavBackStackEntry) {
        if (BackStackEntryUtils.isResumed(entry)) {
            navigator.navController.navigate("firstScreenConnectImessage")
        }
    }
}
