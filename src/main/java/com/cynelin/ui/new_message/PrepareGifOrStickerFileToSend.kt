/*
 * Suspending step that records a GIF's or sticker's media type on the view model. It then copies
 * the given URI through the model's file helper on the IO dispatcher. On success it stores the
 * copy as the model's file URI. The caller learns the outcome through onResult, called with true
 * or false once the copy finishes. It must run inside a coroutine.
 */
package com.cynelin.ui.new_message

import android.net.Uri
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.MessageType
import com.cynelin.ui.chat_messages.GifOrImageKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrepareGifOrStickerFileToSend(
    private val model: NewMessageViewModel,
    private val fileType: GifOrImageKind,
    private val uri: Uri,
    private val onResult: (Boolean) -> Unit,
) {
    suspend fun prepare() {
        when (fileType) {
            GifOrImageKind.GIF -> MessageType.GIF
            GifOrImageKind.STICKER -> MessageType.IMAGE
        }
        // Set before the copy, so the media type stays changed even when onResult later reports
        // false.
        model.mediaType =
            when (fileType) {
                GifOrImageKind.GIF -> MediaType.GIF
                GifOrImageKind.STICKER -> MediaType.IMAGE
            }
        val copiedFile =
            withContext(Dispatchers.IO) {
                model.fileHelper.getClipboardUri(uri)
            }
        if (copiedFile != null) {
            model.fileUri.value = copiedFile
            onResult(true)
        } else {
            onResult(false)
        }
    }
}
