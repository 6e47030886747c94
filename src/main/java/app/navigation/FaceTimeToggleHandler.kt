package app.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

class FaceTimeToggleHandler(
    private val backStackEntry: NavBackStackEntry,
    private val navController: NavController
) : (Boolean) -> Unit {
    /**
     * The value is written under "isFaceTimeRequested" before o is called on navController.
     */
    override fun invoke(booleanValue: Boolean) {
        backStackEntry.c()
            .c(booleanValue, "isFaceTimeRequested")
        navController.o()
    }
}
