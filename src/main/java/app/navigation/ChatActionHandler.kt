/*
 * Wraps a four-argument chat action as a two-argument callback, always passing false and the
 * captured back stack entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

internal class ChatActionHandler(
    private val chatAction: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit,
    private val chatTarget: NavBackStackEntry
) : (String, SharedMediaFile?) -> Unit {
    override fun invoke(chatId: String, sharedMediaFile: SharedMediaFile?) {
        chatAction(chatId, sharedMediaFile, false, chatTarget)
    }
}
