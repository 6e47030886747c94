/*
 * Wraps a single call to filterChatList as a (Composer, Int) function object. It captures every
 * argument plus two changed-flag masks, so the call can be replayed later with whatever composer
 * is supplied at that time.
 */
package app.chatlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.cynelin.ui.chat_list.ChatListViewModel
import com.cynelin.ui.chat_list.filterChatList

class ChatListScreenContent(
    private val viewModel: ChatListViewModel,
    private val selectedChats: List<ChatDataItem>,
    private val searchQuery: String,
    private val chats: List<ChatDataItem>,
    private val onSearchChanged: (String) -> Unit,
    private val onProviderFilterToggled: (String) -> Unit,
    private val onChatClick: (ChatDataItem) -> Unit,
    private val onChatRename: (chatId: String, newTitle: String) -> Unit,
    private val isMultiSelectMode: Boolean,
    private val onChatLongClick: (ChatDataItem) -> Unit,
    private val showHiddenChats: Boolean,
    private val showMuted: Boolean,
    private val showPinned: Boolean,
    private val changed: Int,
    private val changed1: Int,
) : (Composer, Int) -> Unit {
    /**
     * The first mask is ORed with 1, which sets bit 0. In Compose's changed-flag convention, that
     * bit forces the call to run instead of skipping. Both masks then pass through
     * updateChangedFlags before reaching filterChatList.
     */
    override fun invoke(composer: Composer, force: Int) {
        filterChatList(
            viewModel = viewModel,
            selectedChats = selectedChats,
            searchQuery = searchQuery,
            chats = chats,
            onSearchChanged = onSearchChanged,
            onProviderFilterToggled = onProviderFilterToggled,
            onChatClick = onChatClick,
            onChatRename = onChatRename,
            isMultiSelectMode = isMultiSelectMode,
            onChatLongClick = onChatLongClick,
            showHiddenChats = showHiddenChats,
            showMuted = showMuted,
            showPinned = showPinned,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
        )
    }
}
