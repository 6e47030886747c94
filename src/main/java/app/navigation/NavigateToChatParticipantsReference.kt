/*
 * Navigates to the chat participants route for a group, but only when
 * BackStackEntryUtils.isResumed returns true for the given entry. For group id 42, the route is
 * "chatParticipants/42".
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import app.navigation.BackStackEntryUtils.isResumed

/**
 * Handles navigation to chat participants screen.
 *
 * @property navigator ChatNavigator instance
 */
class NavigateToChatParticipantsReference(private val navigator: ChatNavigator) :
    (String, NavBackStackEntry) -> Unit {
    override fun invoke(groupId: String, backStackEntry: NavBackStackEntry) {
        if (isResumed(backStackEntry)) {
            navigator.navController.navigate(
                "chatParticipants/"
                        + groupId
            )
        }
    }
}
