/*
 * Back-arrow button for the top bar in multi-select mode. Pressing it runs
 * ClearSelectedChatsAction with the current selection, the keyboard controller and the clear
 * callback.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController

class AnimatedVisibilityContent(
    private val selectedChats: List<ChatDataItem>,
    private val keyboardController: SoftwareKeyboardController?,
    private val onClearSelection: () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The action is rebuilt on each composition, so a click always acts on the latest
        // selection list.
        IconButton(
            onClick = ClearSelectedChatsAction(
                selectedChats,
                keyboardController,
                onClearSelection)::invoke,
            content = {
                ChatListMenuContent.backArrowLambda()
            },
        )
    }
}
