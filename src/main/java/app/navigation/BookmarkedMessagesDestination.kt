/*
 * Reads the one-shot "isMessageBookmarked" flag from the back stack entry's saved state, then
 * opens the chat through the navigator with that flag deciding whether bookmarked messages are
 * displayed.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class BookmarkedMessagesDestination(private val navigator: ChatNavigator) :
    (String, String, NavBackStackEntry) -> Unit {
    override fun invoke(chatId: String, bookmarkedMessageId: String, backStackEntry: NavBackStackEntry) {
        val savedStateHandle = backStackEntry.savedStateHandle
        // Reading the flag also resets it to false, so it takes effect only once; a missing key or
        // a stored null both give false.
        val bookmarked = if (savedStateHandle.contains("isMessageBookmarked")) {
            val value = savedStateHandle.get<Boolean>("isMessageBookmarked") ?: false
            savedStateHandle["isMessageBookmarked"] = false
            value
        } else {
            false
        }
        navigator.navigateToChat(
            chatId = chatId,
            displayBookmarkedMessages = bookmarked,
            bookmarkedMessageId = bookmarkedMessageId,
            from = backStackEntry,
        )
    }
}
