/*
 * Configures a navigation argument as a nullable string that defaults to an empty string when a
 * route leaves it out.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object StringNavArgumentBuilder : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(p0: NavArgumentBuilder) {
        p0.apply {
            type = NavType.Companion.StringType
            nullable = true
            defaultValue = ""
        }
    }
}
