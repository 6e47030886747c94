package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.SoftwareKeyboardController

class AnimatedVisibilityContent(
    private val selectedChats: List<ChatDataItem>,
    private val keyboardController: SoftwareKeyboardController?,
    private val onClearSelection: () -> Unit,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    /**
     * Back button for multi-select mode: it hides the keyboard and clears the selection, but only
     * when something is selected.
     */
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        IconButton(
            onClick = ClearSelectedChatsAction(
                selectedChats,
                keyboardController,
                onClearSelection)::invoke,
            content = {
                backArrowLambda()
            },
        )
    }
}
