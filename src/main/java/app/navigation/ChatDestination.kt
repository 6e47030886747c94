/*
 * Closed set of chat targets: a new message from contact info, an existing chat by id, or
 * forwarded shared media.
 */
package app.navigation

import ui.InitialContactInfo

sealed class ChatDestination {
    data class NewMessageDestination(val initialContactInfo: InitialContactInfo) : ChatDestination()
    data class ExistingChatDestination(val chatId: String) : ChatDestination()
    data class ForwardDestination(val sharedMediaFile: SharedMediaFile) :
        ChatDestination()
}
