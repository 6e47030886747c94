package app.navigation

import ui.InitialContactInfo

class NullUserNavActionB(
    private val callback: (
        InitialContactInfo?,
        Boolean,
        t4.h,
    ) -> Unit,
    private val navController: t4.h
) : () -> Unit {

    /**
     * Same as NullUserNavAction: null contact info, false, and the stored navController.
     */
    override fun invoke() {
        callback(
            null,
            false,
            navController,
        )
    }
}
