/*
 * Binds a back-stack entry to a three-argument callback, so callers invoke it with only the title
 * text and the flag.
 */
package app.onboarding.nav

import androidx.navigation.NavBackStackEntry

class TitleTextHandler(
    val handler: (String, Boolean, NavBackStackEntry) -> Unit,
    val backStackEntry: NavBackStackEntry
) : (String, Boolean) -> Unit {
    override fun invoke(titleText: String, value: Boolean): Unit {
        handler(titleText, value, backStackEntry)
    }
}
