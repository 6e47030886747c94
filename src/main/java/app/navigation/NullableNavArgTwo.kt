/*
 * Argument builder block that makes a navigation argument a nullable String with a null default,
 * so the route can omit it.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NullableNavArgTwo : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.apply {
            type = NavType.StringType
            nullable = true
        }
        navArgument.defaultValue = null
    }
}
