/*
 * Adapts a three-argument handler into a title-and-flag callback, passing both values through
 * unchanged with the bound back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class TitleNavigationAction(private val function: (String, Boolean, NavBackStackEntry) -> Unit, private val entry: NavBackStackEntry) : (String, Boolean) -> Unit {
    override fun invoke(titleText: String, booleanValue: Boolean) {
        this.function.invoke(titleText, booleanValue, this.entry)
    }
}
