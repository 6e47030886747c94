/*
 * Configures a navigation argument builder so that the argument is typed as a String.
 */
package app.onboarding.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeSetup : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder): Unit {
        navArgument.type = NavType.StringType
    }
}
