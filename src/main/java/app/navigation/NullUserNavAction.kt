package app.navigation

import ui.InitialContactInfo

class NullUserNavAction(
    private val callback: (
        InitialContactInfo?,
        Boolean,
        t4.h,
    ) -> Unit,
    private val navController: t4.h,
) : () -> Unit {

    /**
     * Passes null contact info and false, with the stored navController unchanged.
     */
    override fun invoke() {
        callback(
            null,
            false,
            navController,
        )
    }
}
