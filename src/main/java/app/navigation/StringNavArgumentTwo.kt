package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Sets a navigation argument's type to NavType.StringType, without touching nullability or
 * default.
 */
object StringNavArgumentTwo : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}
