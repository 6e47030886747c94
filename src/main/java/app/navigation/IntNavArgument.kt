/*
 * Sets a navigation argument's type to NavType.IntType; one shared object serves every use.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object IntNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.IntType
    }
}
