/*
 * Composes the entry at a given index of an animated chat list. It looks up the AnimatedItem,
 * wraps it in a key and an AnimatedVisibility that follows the item's own visibility state with
 * the given enter and exit transitions, and hands rendering to ChatItemContent.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import app.chat.ui.AnimatedItem
import com.cynelin.ui.chat_list.ChatListViewModel

class ChatListItems(
	val items: List<AnimatedItem<ChatDataItem>>,
	val onItemIcon: ((ChatDataItem) -> Any)?,
	val style: EnterTransition,
	val colorSet: ExitTransition,
	val chats: List<ChatDataItem>,
	val viewModel: ChatListViewModel,
	val query: String,
	val onClick: (ChatDataItem) -> Unit,
	val onLongClick: (ChatDataItem) -> Unit,
	val onSelect: (ChatDataItem, Boolean) -> Unit,
	val onAction: (ChatDataItem) -> Unit,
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
	fun LazyItemScope.Content(index: Int) {
		// index must lie within items, otherwise the lookup throws; when onItemIcon is null, every
		// item gets a null key.
		val item = items[index]
		// The item's key (if any) keeps its composition state when the list reorders
		key(onItemIcon?.invoke(item.item)) {
			// Visibility is read from each item, so entries animate in and out one by one rather
			// than as a whole list.
			AnimatedVisibility(
				visibleState = item.visibility,
				enter = style,
				exit = colorSet
			) {
				// Arguments are positional: onLongClick fills ChatItemContent's onSecondaryClick,
				// onSelect its onSelectionChange and onAction its onLongPress. The "with" makes
				// that object the receiver, so its Content extension runs on the
				// AnimatedVisibilityScope, while this@Content passes the outer LazyItemScope.
				with(
					ChatItemContent(
						this@Content,
						item,
						chats,
						viewModel,
						query,
						onClick,
						onLongClick,
						onSelect,
						onAction,
						filter,
						isSelected,
						onDismiss,
						layoutFlags,
						isPinned,
						isMuted,
						isArchived,
						sizeFlags
					)
				) {
					Content()
				}
			}
		}
	}
}
