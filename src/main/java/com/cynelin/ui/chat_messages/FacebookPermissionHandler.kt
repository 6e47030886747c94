/*
 * Handles a picked sticker. It selects the sticker on the view model, sends it at once as a
 * sticker message with empty text, and then runs ChatScreenScrollEffect on the bottom sheet state
 * in a new coroutine on the given scope.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.sticker.StickerType
import androidx.compose.material.ModalBottomSheetState

class FacebookPermissionHandler(
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val hostState: ModalBottomSheetState
) : (StickerType) -> Unit {
    override fun invoke(sticker: StickerType) {
        viewModel.selectSticker(context, sticker)
        viewModel.onEvent(ChatMessagesEvent.SendMessage(
            "",
            context,
            isCynelinSticker = true
        ))
        val horizontalScrollEffect = ChatScreenScrollEffect(hostState)
        scope.launch { horizontalScrollEffect(this) }
    }
}
