/*
 * Sets a navigation argument's type to String and leaves nullability and the default value at the
 * builder's defaults.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NonNullArgumentSpec : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
