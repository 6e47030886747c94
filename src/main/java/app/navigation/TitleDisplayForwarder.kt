/*
 * Adds the bound back stack entry to a title text and Boolean, then forwards all three to the
 * callback.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class TitleDisplayForwarder(
    private val callback: (String, Boolean, NavBackStackEntry) -> Unit, private val backStackEntry: NavBackStackEntry
) : (String, Boolean) -> Unit {
    override fun invoke(titleText: String, includeSender: Boolean) {
        callback(titleText, includeSender, backStackEntry)
    }
}
