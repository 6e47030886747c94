/*
 * Checks the file picked in the view model against size limits tied to its extension, then asks
 * the view model to open the chat with the typed text. An oversized video or document only shows a
 * long toast and sends nothing. Every branch resets the sending state to false afterwards.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import timber.log.Timber

class CheckFileSizeAndSendAction(
    private val contentState: MutableState<String>,
    private val model: NewMessageViewModel,
    private val context: Context,
    private val tooLargeMessage: String,
    private val unsupportedMessage: String,
    private val sendingState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        Timber.d("Content is: ${contentState.value}, uriFileToBeSend: ${model.fileUri.value}")
        // The length comes from the content resolver's asset descriptor, which use closes. With no
        // file URI or no resolver the size is 0, which passes both checks.
        val size =
            model.fileUri.value
                ?.let { context.contentResolver?.openAssetFileDescriptor(it, "r") }
                ?.use { it.length } ?: 0L
        Timber.d("File length is: $size")
        val fileExt = model.fileUri.value?.path?.split(".")?.lastOrNull()
        Timber.d("fileExt: $fileExt")
        // Example: a 900000-byte mp4 is stopped here, while a 500000-byte mp4 or a 900000-byte jpg
        // goes on to the send branch.
        val isLargeSize = size > 800000L && (fileExt == "mp4" || fileExt == "3gpp" || fileExt == "3gpp2" || fileExt == "h263")
        // Example: a 400000-byte pdf is refused here. These document types have the lower
        // 307000-byte limit.
        val isUnsupportedFile = size > 307000L && (fileExt == "pdf" || fileExt == "odt" || fileExt == "txt")
        if (isLargeSize) {
            Toast.makeText(context, tooLargeMessage, Toast.LENGTH_LONG).show()
        } else if (isUnsupportedFile) {
            Toast.makeText(context, unsupportedMessage, Toast.LENGTH_LONG).show()
        } else {
            model.handleAction(
                NewMessageEvent.OnNavigateToChat(
                    textContent = contentState.value,
                    context = context,
                ),
            )
        }
        sendingState.value = false
    }
}
