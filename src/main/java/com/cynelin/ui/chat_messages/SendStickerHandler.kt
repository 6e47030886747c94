/*
 * Callback for picking a sticker. It stores the choice on the view model, then sends a
 * sticker-flagged message with empty text, then clears the caller's sending flag.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.runtime.MutableState
import app.sticker.StickerType

class SendStickerHandler(
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
    private val isSendingState: MutableState<Boolean>,
): (StickerType) -> Unit {
    override fun invoke(cynelinSticker: StickerType) {
        viewModel.selectSticker(context, cynelinSticker)
        viewModel.onEvent(
            ChatMessagesEvent.SendMessage(
                "",
                context,
                isCynelinSticker = true
            )
        )
        isSendingState.value = false
    }
}
