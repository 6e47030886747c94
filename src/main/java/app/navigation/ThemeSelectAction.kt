/*
 * Binds a back stack entry into a no-argument action that calls the callback with null and false.
 */
package app.navigation

import ui.InitialContactInfo

internal class ThemeSelectAction(
    private val onSelect: (InitialContactInfo?, Boolean, androidx.navigation.NavBackStackEntry) -> Unit,
    private val theme: androidx.navigation.NavBackStackEntry,
) : () -> Unit {
    override fun invoke(
    ) { onSelect(null, false, theme) }
}
