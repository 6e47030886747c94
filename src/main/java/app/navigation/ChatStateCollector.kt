/*
 * Turns each emitted ChatDestination into a ChatNavigator call made from the current back stack
 * entry, and does nothing when there is no entry. Before dispatching, it reads the one-shot
 * "isMessageBookmarked" flag from that entry's saved state and resets it to false. Only
 * existing-chat navigation uses the flag.
 */
package app.navigation

import kotlinx.coroutines.flow.FlowCollector
import ui.ForwardContent

internal class ChatStateCollector(
    private val chatNavigator: ChatNavigator
) : FlowCollector<ChatDestination> {
    override suspend fun emit(value: ChatDestination) {
        val backStackEntry = chatNavigator.navController.currentBackStackEntry ?: return
        val savedStateHandle = backStackEntry.savedStateHandle
        val isFavorite = if (savedStateHandle.contains(key = "isMessageBookmarked")) {
            val res =
                savedStateHandle.get<Boolean>(key = "isMessageBookmarked") ?: false
            // Resetting the flag makes it apply to this emission only, so the next emission reads
            // false unless the flag is set again.
            savedStateHandle["isMessageBookmarked"] = false
            res
        } else false

        when (val destination = value) {
            is ChatDestination.ExistingChatDestination -> {
                // With an empty chat id, nothing is navigated.
                if (destination.chatId != "") {
                    chatNavigator.navigateToChat(
                        chatId = destination.chatId,
                        displayBookmarkedMessages = isFavorite,
                        popSelf = false,
                        from = backStackEntry
                    )
                }
            }

            is ChatDestination.ForwardDestination -> {
                chatNavigator.navigateToForward(
                    forwardContent = ForwardContent(
                        sharedMediaFile = destination.sharedMediaFile
                    ),
                    from = backStackEntry
                )
            }

            is ChatDestination.NewMessageDestination -> {
                // New-message navigation is always marked as coming from the contact app.
                chatNavigator.navigateToNewMessage(
                    initialContactInfo = destination.initialContactInfo,
                    isComingFromContactApp = true,
                    from = backStackEntry
                )
            }
        }
    }
}
