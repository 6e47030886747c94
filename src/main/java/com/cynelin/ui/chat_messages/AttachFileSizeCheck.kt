/*
 * Runs when the user sends a message and decides whether the attached media may go out. It reads
 * the attachment's byte length through the content resolver and takes its extension from the URI
 * path. Oversized video or document files get a toast and are not sent; anything else dispatches
 * SendMessage with the typed text.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import timber.log.Timber

class AttachFileSizeCheck(
    private val editTextInput: MutableState<String>,
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
    private val videoSizeExceededLimit: String,
    private val documentSizeExceededLimit: String,
    private val readyToSend: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        Timber.d("Content is: ${editTextInput.value}, uriFileToBeSend: ${viewModel.fallbackMediaUri.value}")
        val assetFileDescriptor =
            viewModel.fallbackMediaUri.value?.let { context.contentResolver?.openAssetFileDescriptor(it, "r") }
        // A null URI or a missing descriptor gives length 0, which passes both limits, so the
        // message is sent.
        val lenOfFile: Long = assetFileDescriptor?.length ?: 0
        assetFileDescriptor?.close()
        Timber.d("File length is: $lenOfFile")

        // The extension is the text after the last "." in the URI path, compared case-sensitively,
        // so ".../clip.mp4" gives "mp4" but "CLIP.MP4" matches nothing.
        val fileExt: String? = viewModel.fallbackMediaUri.value?.path?.split(".")?.lastOrNull()
        Timber.d("fileExt: $fileExt")

        when {
            // Check for video files size greater than 800 KB
            lenOfFile > 800000 && (fileExt == "mp4" || fileExt == "3gpp" || fileExt == "3gpp2" || fileExt == "h263") -> {
                Toast.makeText(context, videoSizeExceededLimit, Toast.LENGTH_LONG).show()
            }

            // Check for document file sizes greater than about 300 KB
            lenOfFile > 307000 && (fileExt == "pdf" || fileExt == "odt" || fileExt == "txt") -> {
                Toast.makeText(context, documentSizeExceededLimit, Toast.LENGTH_LONG).show()
            }

            // Send message if file size is within limits
            else -> {
                viewModel.onEvent(
                    ChatMessagesEvent.SendMessage(
                        editTextInput.value,
                        context
                    )
                )
            }
        }
        // This reset runs on every branch, including the blocked ones, so the user must start
        // sending again.
        readyToSend.value = false
    }
}
