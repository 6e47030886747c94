package app.navigation

import androidx.navigation.NavBackStackEntry

/**
 * Passes a participant's user-details request on with the entry captured at construction.
 */
internal class UserDetailsRouteLambda(
    private val onUserDetails: (String, String, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String, String, Boolean) -> Unit {
    override fun invoke(chatId: String, userId: String, isGroup: Boolean) {
        onUserDetails(chatId, userId, isGroup, backStackEntry)
    }
}
