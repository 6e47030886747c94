/*
 * Opens a chat through ChatNavigator.navigateToChat, adding a one-shot bookmark flag read from the
 * back stack entry's saved state.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class BookmarkMessageHandler(
    private val navigator: ChatNavigator
) : (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit {
    override fun invoke(
        chatId: String, sharedMedia: SharedMediaFile?, isMessageBookmarked: Boolean, backStackEntry: NavBackStackEntry
    ) {
        // One-shot flag left in the saved state: read it, then reset it
        val isBookmarked = if (backStackEntry.savedStateHandle.contains("isMessageBookmarked")) {
            val value = backStackEntry.savedStateHandle.get<Boolean>("isMessageBookmarked")
            backStackEntry.savedStateHandle["isMessageBookmarked"] = false
            // A stored null or a missing key gives false, and the reset means a second call on the
            // same entry also sees false.
            value ?: false
        } else false
        navigator.navigateToChat(chatId, sharedMedia, isBookmarked, null, isMessageBookmarked, from = backStackEntry)
    }
}
