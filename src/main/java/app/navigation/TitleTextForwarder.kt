/*
 * Calls the three-argument callback with the given text and Boolean plus the back stack entry
 * captured at construction.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class TitleTextForwarder(
    private val callback: (String, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String, Boolean) -> Unit {
    override fun invoke(titleText: String, includeSender: Boolean) {
        callback(titleText, includeSender, backStackEntry)
    }
}
