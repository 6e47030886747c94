/*
 * Sets navigation options that prevent a duplicate top entry and pop the back stack up to the
 * given route.
 */
package app.navigation

import androidx.navigation.NavOptionsBuilder

internal class SingleTopNavigation(
    private val route: String
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
        builder.popUpTo(route, InclusivePopUpOptions)
    }
}
