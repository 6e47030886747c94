/*
 * Renders one chat-list entry inside an AnimatedVisibility scope by passing the chat, the caller's
 * callbacks, an image loader and the pinned, muted and archived flags on to ChatListItem. It also
 * checks whether the chat is in the chats list and holds a size state and an offset state that
 * persist across recompositions.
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

class ChatItemContent(
	val scope: LazyItemScope,
	val item: AnimatedItem<ChatDataItem>,
	val chats: List<ChatDataItem>,
	val viewModel: ChatListViewModel,
	val query: String,
	val onClick: (ChatDataItem) -> Unit,
	val onSecondaryClick: (ChatDataItem) -> Unit,
	val onSelectionChange: (ChatDataItem, Boolean) -> Unit,
	val onLongPress: (ChatDataItem) -> Unit,
	val filter: coil.ImageLoader,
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
		// contains compares by equals and is evaluated again on every recomposition.
		val contains = chats.contains(chat)
		// Both states start at zero and, being remembered without keys, keep whatever ChatListItem
		// writes into them while this entry stays composed.
		val offsetState = remember { mutableStateOf(androidx.compose.ui.unit.IntSize.Zero) }
		val colorState = remember { mutableStateOf(androidx.compose.ui.geometry.Offset.Zero) }
		// The dismiss lambda is remembered with onDismiss as its key, so the same instance is
		// passed until onDismiss changes.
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
