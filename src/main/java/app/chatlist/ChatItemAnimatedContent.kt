/*
 * Renders one chat-list entry inside an AnimatedVisibility scope by passing the chat, the caller's
 * callbacks and the pinned, muted and archived flags on to ChatListItem. It also checks whether
 * the chat is in the given chats list and creates two state holders that last across
 * recompositions.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.chat.ui.AnimatedItem
import com.cynelin.ui.chat_list.ChatListItem
import com.cynelin.ui.chat_list.ChatListViewModel

class ChatItemAnimatedContent(
	val scope: LazyItemScope,
	val item: AnimatedItem<ChatDataItem>,
	val chats: List<ChatDataItem>,
	val viewModel: ChatListViewModel,
	val query: String,
	val onClick: (ChatDataItem) -> Unit,
	val onSecondaryClick: (ChatDataItem) -> Unit,
	val onSelectionChange: (ChatDataItem, Boolean) -> Unit,
	val onLongPress: (ChatDataItem) -> Unit,
	val filter: ChatFilter,
	val isSelected: Boolean,
	val onDismiss: (ChatDataItem) -> Unit,
	val layoutFlags: Int,
	val isPinned: Boolean,
	val isMuted: Boolean,
	val isArchived: Boolean,
	val sizeFlags: Int
) {

	@Composable
	fun AnimatedVisibilityScope.Content() {
		val chat = item.item
		// contains compares by equals and runs again on every recomposition; the result goes to
		// ChatListItem as the argument after the fixed false.
		val contains = chats.contains(chat)
		// Unkeyed remember keeps these states for as long as this entry stays in composition, so
		// their values survive recomposition.
		val offsetState = remember { mutableStateOf(p2.j_2(0L)) }
		val colorState = remember { mutableStateOf(f1.c_2(f1.c_2.b)) }
		// The dismiss lambda is remembered with onDismiss as its key, so ChatListItem gets the
		// same instance until onDismiss changes.
		ChatListItem(
			viewModel,
			chat,
			query,
			onClick,
			onSecondaryClick,
			onSelectionChange,
			onLongPress,
			filter,
			isSelected,
			remember(onDismiss) { { dismissed: ChatDataItem -> onDismiss(dismissed) } },
			false,
			contains,
			offsetState,
			colorState,
			isPinned,
			isMuted,
			isArchived
		)
	}
}
