/*
 * Forwards contact info, the chat flag and the back stack entry unchanged to
 * ChatNavigator.navigateToNewMessage, so it can serve as a three-argument callback.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import ui.InitialContactInfo

class NavigationDispatcher(private val navigator: ChatNavigator) :
    (InitialContactInfo, Boolean, NavBackStackEntry) -> Unit {
    override fun invoke(
        contactInfo: InitialContactInfo,
        isCynelinChat: Boolean,
        navBackStack: NavBackStackEntry
    ) {
        navigator.navigateToNewMessage(contactInfo, isCynelinChat, navBackStack)
    }
}
