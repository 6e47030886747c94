package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.cynelin.ui.chat_messages.GifOrImageKind
import kotlinx.coroutines.launch

/**
 * Callback for GIF selection in the UI layer.
 *
 * Starts preparing the selected GIF for attachment to a message.
 *
 * @param context Android context passed to the result callback.
 * @param viewModel The owning [NewMessageViewModel] for state mutations.
 */
class GifSelectedHandler(
    private val context: Context,
    private val viewModel: NewMessageViewModel
) : Function2<Uri, GifOrImageKind, Unit> {
    /**
     * Returns at once and does the preparation inside viewModelScope, so the work is cancelled
     * when the ViewModel is cleared.
     */
    override fun invoke(gifUri: Uri, richContentType: GifOrImageKind) {
        val scope = viewModel.viewModelScope
        // A new callback holding this context is built for every selection.
        val callback = BooleanResultLauncher(context, viewModel)
        scope.launch {
            PrepareGifOrStickerFileToSend(viewModel, richContentType, gifUri, callback).prepare()
        }
    }
}
