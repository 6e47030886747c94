/*
 * Reports whether a back-stack entry's lifecycle is exactly RESUMED, not merely started or
 * created.
 */
package app.navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry

object BackStackEntryUtils {
    fun isResumed(backStackEntry: NavBackStackEntry) =
        backStackEntry.lifecycle.currentState == Lifecycle.State.RESUMED
}
