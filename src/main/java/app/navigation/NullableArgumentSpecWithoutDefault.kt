/*
 * Makes the argument a nullable String and assigns null as its default, the same three settings
 * that NullableArgumentSpec applies.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NullableArgumentSpecWithoutDefault : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
        p1.nullable = true
        p1.defaultValue = null
    }
}
