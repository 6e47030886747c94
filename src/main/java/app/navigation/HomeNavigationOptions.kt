/*
 * When navigateHome is true, pops the back stack to "home" but leaves home itself on it.
 */
package app.navigation

import androidx.navigation.NavOptionsBuilder

internal class HomeNavigationOptions(private val navigateHome: Boolean) : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        if (navigateHome) {
            navOptions.popUpTo("home")
        }
    }
}
