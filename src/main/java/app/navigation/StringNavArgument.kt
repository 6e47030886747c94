package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

/**
 * Sets a navigation argument's type to NavType.StringType and leaves nullability and default
 * unset.
 */
object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}
