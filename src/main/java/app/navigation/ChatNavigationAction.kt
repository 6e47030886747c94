/*
 * Opens a chat with an optional shared file, passing popSelf false so the calling entry stays on
 * the stack.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class ChatNavigationAction(
    private val navigator: ChatNavigator,
) : (String, SharedMediaFile?, NavBackStackEntry) -> Unit {
    override fun invoke(id: String, sharedMediaFile: SharedMediaFile?, navBackStack: NavBackStackEntry) {
        navigator.navigateToChat(id, sharedMediaFile, popSelf = false, from = navBackStack)
    }
}
