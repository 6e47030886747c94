/*
 * Zero-argument action that calls the stored callback with null contact info, false and the bound
 * back-stack entry, so the callee receives no initial contact.
 */
package app.navigation

import ui.InitialContactInfo

class NullUserNavActionB(
    private val callback: (
        InitialContactInfo?,
        Boolean,
        androidx.navigation.NavBackStackEntry,
    ) -> Unit,
    private val navController: androidx.navigation.NavBackStackEntry
) : () -> Unit {

    override fun invoke() {
        callback(
            null,
            false,
            navController,
        )
    }
}
