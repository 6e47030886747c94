package app.navigation

import androidx.navigation.NavBackStackEntry

/** Whether this entry is resumed, so a navigation from it is still wanted. */
fun NavBackStackEntry.isResumed(): Boolean = BackStackEntryUtils.isResumed(this)
