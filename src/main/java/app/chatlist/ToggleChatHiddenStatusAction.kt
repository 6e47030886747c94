/*
 * Sets a chat's hidden flag and, if the chat is pinned, moves it between the two pinned counters
 * kept in shared preferences. The direction comes from wasHidden, not from hide. If the
 * destination counter has already reached MAX_PINNED_CHATS, the chat is unpinned and only the
 * source counter goes down. Otherwise, one count moves from the source counter to the destination
 * counter.
 */
package app.chatlist

import com.cynelin.ui.chat_list.ChatListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ToggleChatHiddenStatusAction(
    private val viewModel: ChatListViewModel,
    private val chatId: String,
    private val hide: Boolean,
    private val wasHidden: Boolean,
) {

    suspend operator fun invoke() {
        val chatRepository = viewModel.chatRepository

        withContext(Dispatchers.IO) {
            chatRepository.getChatById(chatId)?.let { chatRepository.updateChat(it.copy(isHidden = hide)) }
        }

        // Read after the update, on the caller's dispatcher. A chat that cannot be found counts as
        // unpinned, and the work ends there.
        val wasPinned = chatRepository.getChatById(chatId)?.isPinned == true

        if (!wasPinned) return

        val prefs = viewModel.preferences

        if (!wasHidden) {
            if (prefs.numberOfPinnedHiddenChats >= MAX_PINNED_CHATS) {
                // The guard keeps the counter from going below zero before the chat is unpinned.
                if (prefs.numberOfPinnedChats > 0) {
                    val count = prefs.numberOfPinnedChats - 1
                    val editor = prefs.sharedPreferences.edit()
                    editor.putInt("numberOfPinnedChats", count)
                    editor.apply()
                }

                chatRepository.toggleChatPin(chatId, false)
            } else {
                val editor = prefs.sharedPreferences.edit()
                // For example, 3 visible pinned chats and 1 hidden pinned chat, with the hidden
                // count under the limit, become 2 and 2. The maxOf keeps the visible count at 0 if
                // it was already 0.
                editor.putInt("numberOfPinnedChats", maxOf(prefs.numberOfPinnedChats - 1, 0))
                editor.putInt("numberOfPinnedHiddenChats", prefs.numberOfPinnedHiddenChats + 1)
                editor.apply()
            }
        } else {
            if (prefs.numberOfPinnedChats >= MAX_PINNED_CHATS) {
                // This mirrors the hiding branch, with the counter roles swapped.
                if (prefs.numberOfPinnedHiddenChats > 0) {
                    val count = prefs.numberOfPinnedHiddenChats - 1
                    val editor = prefs.sharedPreferences.edit()
                    editor.putInt("numberOfPinnedHiddenChats", count)
                    editor.apply()
                }

                chatRepository.toggleChatPin(chatId, false)
            } else {
                val editor = prefs.sharedPreferences.edit()
                editor.putInt("numberOfPinnedHiddenChats", maxOf(prefs.numberOfPinnedHiddenChats - 1, 0))
                editor.putInt("numberOfPinnedChats", prefs.numberOfPinnedChats + 1)
                editor.apply()
            }
        }
    }
}
