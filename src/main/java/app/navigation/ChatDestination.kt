package app.navigation

import ui.InitialContactInfo

/**
 * Data classes, so destinations with equal payloads compare equal.
 */
sealed class ChatDestination {
    data class NewMessageScreen(val initialContactInfo: InitialContactInfo) : ChatDestination()
    data class ExistingChatScreen(val chatId: String) : ChatDestination()
    data class ForwardScreen(val sharedMediaFile: SharedMediaFile) :
        ChatDestination()
}
