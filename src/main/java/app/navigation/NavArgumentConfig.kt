/*
 * Argument configuration that declares a navigation argument's type as a string through the
 * argument builder.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentConfig : (NavArgumentBuilder) -> Unit {
    override fun invoke(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = NavType.StringType
    }
}
