/*
 * Toggles a chat's pin from a coroutine and keeps a stored pin count for each group, hidden or
 * visible, capping each group at MAX_PINNED_CHATS. run loads the chat, then either unpins it or
 * pins it into the group chosen by the hidden flag. Counts are written directly to the view
 * model's shared preferences, and results reach the user as toast events.
 */
package app.chatlist

import android.content.Context
import com.cynelin.R
import com.cynelin.ui.chat_list.ChatListViewModel
import app.ui.base.UiEvent
import timber.log.Timber

/**
 * Each group is capped separately, so up to 10 hidden and 10 visible chats can be pinned at once.
 */
internal const val MAX_PINNED_CHATS = 10

internal class TogglePinCoroutine(
    private val chatId: String,
    private val viewModel: ChatListViewModel,
    private val hidden: Boolean,
    private val pinnedOnly: Boolean,
    private val context: Context
) {
    suspend fun run() {
        Timber.d("chatId = $chatId")
        val chat = viewModel.chatRepository.getChatById(chatId)
        // A missing chat ends the call with no change and no toast.
        if (chat == null) return
        Timber.d("chat = $chat")
        // Unpinning lowers the chosen group's stored count by one only while it is above zero, so
        // the count never goes negative. The chat is unpinned either way. The group comes from the
        // hidden flag rather than the chat's own isHidden, and pinnedOnly is not checked here.
        if (chat.isPinned) {
            if (hidden) {
                if (viewModel.preferences.numberOfPinnedHiddenChats > 0) {
                    val count = viewModel.preferences.numberOfPinnedHiddenChats - 1
                    val editor = viewModel.preferences.sharedPreferences.edit()
                    editor.putInt("numberOfPinnedHiddenChats", count)
                    editor.apply()
                }
            } else {
                if (viewModel.preferences.numberOfPinnedChats > 0) {
                    val count = viewModel.preferences.numberOfPinnedChats - 1
                    val editor = viewModel.preferences.sharedPreferences.edit()
                    editor.putInt("numberOfPinnedChats", count)
                    editor.apply()
                }
            }
            viewModel.chatRepository.toggleChatPin(chatId, false)
        } else if (hidden) {
            // The count is recounted from the repository instead of read from preferences, then
            // stored as that count plus one after pinning; for example, 3 pinned hidden chats are
            // stored as 4.
            val pinnedHiddenChatsCount = viewModel.chatRepository.getAllChats()
                .filter { it.isPinned && it.isHidden }
                .size
            // At 10 or more, the chat stays unpinned and only the limit toast is sent.
            if (pinnedHiddenChatsCount >= MAX_PINNED_CHATS) {
                val message =
                    context.resources.getString(R.string.chat_pin_limit, MAX_PINNED_CHATS)
                viewModel.sendUiEvent(
                    UiEvent.ShowToast(message)
                )
            } else {
                viewModel.chatRepository.toggleChatPin(chatId, true)
                val editor = viewModel.preferences.sharedPreferences.edit()
                editor.putInt("numberOfPinnedHiddenChats", pinnedHiddenChatsCount + 1)
                editor.apply()
                val pinnedChatsNumber: Int = viewModel.preferences.numberOfPinnedHiddenChats
                // The toast reports the stored count together with the cap.
                val message = context.resources.getString(
                    R.string.number_of_pinned_chats,
                    pinnedChatsNumber,
                    MAX_PINNED_CHATS
                )
                viewModel.sendUiEvent(
                    UiEvent.ShowToast(message)
                )
            }
        } else {
            // When pinnedOnly is set, an unpinned visible chat is left unchanged and no toast is
            // sent.
            if (pinnedOnly) return
            val pinnedChatsCount = viewModel.chatRepository.getAllChats()
                .filter { it.isPinned && !it.isHidden }
                .size
            // This is the same limit check as the hidden path, but it counts only pinned chats
            // that are not hidden.
            if (pinnedChatsCount >= MAX_PINNED_CHATS) {
                val message = context.resources.getString(
                    R.string.chat_pin_limit,
                    MAX_PINNED_CHATS
                )
                viewModel.sendUiEvent(
                    UiEvent.ShowToast(message)
                )
            } else {
                viewModel.chatRepository.toggleChatPin(chatId, true)
                val editor = viewModel.preferences.sharedPreferences.edit()
                editor.putInt("numberOfPinnedChats", pinnedChatsCount + 1)
                editor.apply()
                val pinnedChatsNumber: Int = viewModel.preferences.numberOfPinnedChats
                val message = context.resources.getString(
                    R.string.number_of_pinned_chats,
                    pinnedChatsNumber,
                    MAX_PINNED_CHATS
                )
                viewModel.sendUiEvent(
                    UiEvent.ShowToast(message)
                )
            }
        }
    }
}
