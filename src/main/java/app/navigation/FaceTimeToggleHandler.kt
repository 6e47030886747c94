package app.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

class FaceTimeToggleHandler(
    private val backStackEntry: NavBackStackEntry,
    private val navController: NavController
) : (Boolean) -> Unit {
    /**
     * The value is written under "isFaceTimeRequested" for the entry below, then this one is popped.
     */
    override fun invoke(booleanValue: Boolean) {
        navController.previousBackStackEntry?.savedStateHandle
            ?.set("isFaceTimeRequested", booleanValue)
        navController.popBackStack()
    }
}
