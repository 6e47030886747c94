/*
 * Configures a navigation argument as a non-nullable Boolean that falls back to false when the
 * route omits it.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object BooleanFalseArgumentSpec : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.BoolType
        p1.nullable = false
        p1.defaultValue = false
    }
}
