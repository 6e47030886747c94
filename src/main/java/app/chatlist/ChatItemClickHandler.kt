/*
 * Wraps a chat-selection callback as a function object that passes each chat on unchanged.
 */
package app.chatlist

class ChatItemClickHandler(private val onChatSelected: (ChatDataItem) -> Unit) :
	Function1<ChatDataItem, Unit> {

	override fun invoke(chat: ChatDataItem) {
		onChatSelected(chat)
	}
}
