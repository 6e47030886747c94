/*
 * Argument builder block that makes a navigation argument a non-nullable Boolean with a default of
 * false, so the route can omit it.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object BoolNavArgFalseDefault : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.apply {
            type = NavType.BoolType
            nullable = false
        }
        navArgument.defaultValue = false
    }
}
