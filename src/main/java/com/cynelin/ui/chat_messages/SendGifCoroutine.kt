package com.cynelin.ui.chat_messages

import android.net.Uri
import com.cynelin.peristance.room.entity.MediaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A GIF or sticker the keyboard gave: copied into the cache (off the main thread) as the message's
 * attachment, typed GIF or image; onResult(true) then sends it, onResult(false) when it can't be read.
 */
class SendGifCoroutine(
    private val viewModel: ChatMessagesViewModel,
    private val kind: GifOrImageKind,
    private val uri: Uri,
    private val onResult: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mediaType = when (kind) {
            GifOrImageKind.GIF -> MediaType.GIF
            GifOrImageKind.STICKER -> MediaType.IMAGE
        }
        val copied = withContext(Dispatchers.IO) { viewModel.fileHelper.getClipboardUri(uri) }
        if (copied != null) viewModel.fallbackMediaUri.value = copied
        onResult(copied != null)
    }
}

/**
 * An image pasted from the clipboard: its cached copy becomes the pending attachment (typed GIF or
 * image), sent with the next message; an unreadable one leaves the attachment as it was.
 */
class ClipboardImageCoroutine(
    private val viewModel: ChatMessagesViewModel,
    private val kind: GifOrImageKind,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.prepareClipboardImage(uri, kind)
    }
}
