/*
 * Declares a String navigation argument that may be null and defaults to null when the route omits
 * it.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NullableArgumentSpec : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
        p1.nullable = true
        p1.defaultValue = null
    }
}
