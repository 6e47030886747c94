/*
 * Consumes the one-shot "isMessageBookmarked" flag on the entry, then navigates to the chat's
 * bookmarked messages route, but only when the entry is resumed.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import timber.log.Timber

class NavigateToBookmarkedMessagesAction(private val navigator: ChatNavigator) :
    (String, NavBackStackEntry) -> Unit {
    override fun invoke(chatId: String, backStackEntry: NavBackStackEntry) {
        val savedStateHandle = backStackEntry.savedStateHandle
        if (savedStateHandle.contains("isMessageBookmarked")) {
            // The read value is discarded, and only the reset to false has an effect here.
            savedStateHandle.get<Boolean>("isMessageBookmarked")
            savedStateHandle["isMessageBookmarked"] = false
        }
        // The flag is reset even when this check fails and no navigation happens.
        if (BackStackEntryUtils.isResumed(backStackEntry)) {
            Timber.d("navigateToBookmarkedMessagesList -> chatId = $chatId")
            // For chatId "42" the route is "bookmarkedMessages/42".
            navigator.navController.navigate("bookmarkedMessages/$chatId")
        }
    }
}
