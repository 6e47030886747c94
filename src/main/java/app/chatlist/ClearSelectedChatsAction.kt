/*
 * Click handler that clears a chat selection, hiding the soft keyboard first. When the selection
 * is empty, it does nothing.
 */
package app.chatlist

import androidx.compose.ui.platform.SoftwareKeyboardController

class ClearSelectedChatsAction(
    private val selectedChats: List<ChatDataItem>,
    private val keyboardController: SoftwareKeyboardController?,
    private val onClearSelection: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (selectedChats.isNotEmpty()) {
            keyboardController?.hide()
            onClearSelection()
        }
    }
}
