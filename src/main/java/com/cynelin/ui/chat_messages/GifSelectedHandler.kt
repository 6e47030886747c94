/*
 * Handles a chosen GIF, sticker or image URI for the current chat. Clipboard content goes to its
 * own coroutine. Otherwise the transfer mode decides between showing a short toast and launching a
 * send coroutine. Each launch runs on the view model's scope.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.cynelin.core.data.model.TransferMode
import kotlinx.coroutines.launch
import timber.log.Timber

internal class GifSelectedHandler(
    private val context: Context,
    private val viewModel: ChatMessagesViewModel,
) : (Uri, GifOrImageKind) -> Unit {
    override fun invoke(gifUri: Uri, richContentType: GifOrImageKind) {
        val path = gifUri.path
        // A null path, or a path without "clipboard", goes to the normal send branch.
        if (path != null && path.contains("clipboard")) {
            viewModel.viewModelScope.launch(block = ClipboardImageCoroutine(viewModel, richContentType, gifUri))
        } else {
            Timber.d("Sticker/GIF is selected")
            when (viewModel.transferMode) {
                TransferMode.FACEBOOK_MESSENGER -> {
                    Toast.makeText(context, "Sending facebook media currently disabled", Toast.LENGTH_SHORT).show()
                }

                TransferMode.GOOGLE_MESSAGES -> {
                    Toast.makeText(context, "Sending RCS media currently disabled", Toast.LENGTH_SHORT).show()
                }

                else -> {
                    // A new handler is built for each send and passed to the coroutine along with
                    // the view model.
                    val permissionResultHandler2 = PermissionResultHandler2(context, viewModel)
                    viewModel.viewModelScope.launch(block = SendGifCoroutine(viewModel, richContentType, gifUri, permissionResultHandler2))
                }
            }
        }
    }
}
