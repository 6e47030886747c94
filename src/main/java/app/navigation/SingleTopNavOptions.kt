/*
 * Navigation options that keep a single copy of a destination on top and restore its previously
 * saved state.
 */
package app.navigation

import androidx.navigation.NavOptionsBuilder

object SingleTopNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(topNavOptions: NavOptionsBuilder) {
        topNavOptions.apply {
            launchSingleTop = true
            restoreState = true
        }
    }
}
