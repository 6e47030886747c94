package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/**
 * Handles the media picking action and saves the selected media to the chat.
 *
 * @param viewModel The view model for chat messages.
 * @param context The application context.
 * @param coroutineScope The coroutine scope to launch the coroutine in.
 * @param progressState The state handed to the coroutine launched after saving.
 */
class ImagePickedHandler(
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val progressState: ModalBottomSheetState,
) : (Uri?) -> Unit {

    /**
     * Invokes the media picking action and saves the selected media to the chat.
     *
     * If the URI is not null, saves the media to the chat using the view model and launches a coroutine with the state.
     *
     * @param uri The URI of the selected media. If null, nothing happens.
     */
    override fun invoke(uri: Uri?) {
        // A null uri does nothing: no save and no coroutine.
        uri?.let {
            // The completion lambda is empty, so the save's result is not acted on here.
            viewModel.saveMedia(
                context = context,
                fileUri = it,
            ) {}
            // Launched right after saveMedia returns, in the caller's scope, so it is cancelled
            // along with that scope.
            coroutineScope.launch {
                AttachmentLaunchCoroutine(progressState)
                    .invoke()
            }
        }
    }
}
