/*
 * Navigates to the firstScreenConnectSmsMms route only when BackStackEntryUtils reports the given
 * entry as resumed; calls from any other entry do nothing.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class FirstConnectSmsMmsNavigation(private val appNavigator: ChatNavigator) :
    Function1<NavBackStackEntry, Unit> {
    override fun invoke(p0: NavBackStackEntry) {
        if (BackStackEntryUtils.isResumed(p0))
            appNavigator.navController.navigate("firstScreenConnectSmsMms")
    }
}
