/*
 * Applied to a NavArgumentBuilder, it makes the argument a non-nullable Boolean with false as its
 * default, the same settings as BooleanFalseArgumentSpec.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object BooleanFalseArgumentSpecAlt : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.BoolType
        p1.nullable = false
        p1.defaultValue = false
    }
}
