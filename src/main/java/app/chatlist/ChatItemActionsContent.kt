/*
 * Draws a chat item's more-options button and, while the shared isVisible flag is true, a profile
 * menu with title, subtitle and avatar. The button's click handler and the menu's dismiss, edit,
 * delete, pin, mute, archive and rename callbacks are wrapper objects built from that flag and the
 * caller's lambdas.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.ui.ProfileMenu

class ChatItemActionsContent(
	val viewConfiguration: SoftwareKeyboardController?,
	val isVisible: MutableState<Boolean>,
	val onEdit: () -> Unit,
	val changedFlags: Int,
	val onDelete: () -> Unit,
	val onPin: () -> Unit,
	val onMute: () -> Unit,
	val onArchive: () -> Unit,
	val onRename: (String) -> Unit,
	val title: String,
	val subtitle: String,
	val avatar: String
) {

	@Composable
	fun AnimatedVisibilityScope.Content() {
		// Each wrapper is remembered with its inputs as keys, so recomposition reuses the same
		// object until the flag or a lambda instance changes.
		IconButton(
			onClick = remember(viewConfiguration, isVisible) { DismissDialogAction(viewConfiguration, isVisible) },
			content = ChatListMenuContent.moreMenuLambda
		)
		// Reading the flag's value here makes a change to it recompose this block, which adds or
		// removes the menu.
		if (isVisible.value) {
			ProfileMenu(
				remember(isVisible) { SetVisibleFalseAction(isVisible) },
				remember(onEdit) { InvokeActionWrapper(onEdit) },
				remember(isVisible, onDelete) { SetFalseThenInvokeA(isVisible, onDelete) },
				remember(isVisible, onPin) { SetFalseThenInvokeB(isVisible, onPin) },
				remember(isVisible, onMute) { SetFalseThenInvokeC(isVisible, onMute) },
				remember(isVisible, onArchive) { SetFalseThenInvokeD(isVisible, onArchive) },
				remember(isVisible, onRename) { SetFalseThenNavigate(isVisible, onRename) },
				title,
				subtitle,
				avatar
			)
		}
	}
}
