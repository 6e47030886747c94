/*
 * Adapts a three-argument callback by appending a fixed back stack entry, so callers supply only
 * the text and the flag.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class TitleChangeHandler(
    private val action: (String, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String, Boolean) -> Unit {
    override fun invoke(titleText: String, isChecked: Boolean) {
        action(titleText, isChecked, backStackEntry)
    }
}
