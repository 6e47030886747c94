package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel

/**
 * The body of ChatListViewModel.readOutLoudMessagesFromChatToggle.
 */
class ReadOutLoudToggleJob(
    private val viewModel: ChatListViewModel,
    private val chatId: String,
) {
    suspend fun run() {
        val model = viewModel
        // While nothing is being read, the chat is simply selected and read, with no toggle.
        if (!model.readOutLoudPlaying.value) {
            model.readOutLoudChatId.value = chatId
            model.updateReadOutLoudForChat(chatId)
            return
        }
        model.startStopReadOutLoud(false, null, null)
        // Picking the chat already being read clears the selection without reading it again; any
        // other chat is selected and read.
        if (model.readOutLoudChatId.value == chatId) {
            model.readOutLoudChatId.value = null
        } else {
            model.readOutLoudChatId.value = chatId
            model.updateReadOutLoudForChat(chatId)
        }
    }
}
