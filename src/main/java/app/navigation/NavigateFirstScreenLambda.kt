/*
 * Navigation options block that keeps a single top instance and pops the back stack up to and
 * including the "firstScreenConnectImessage" route.
 */
package app.navigation

import androidx.navigation.NavOptionsBuilder

object NavigateFirstScreenLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.popUpTo("firstScreenConnectImessage", PopUpToInclusiveLambda)
    }
}
