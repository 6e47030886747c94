/*
 * Handles a media item picked from the bottom sheet. The sheet is hidden first, then image content
 * is sent to the cropping activity and any other content goes straight to the view model's
 * saveMedia. The image check reads pickedUri, while the crop intent and the save both use
 * imageUri.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cynelin.ui.image_crop.ImageCropperActivity
import kotlinx.coroutines.CoroutineScope
import utils.FileChecker.isImage
import androidx.compose.material.ModalBottomSheetState

class MediaPickerResultCoroutine(
    val scrollState: ModalBottomSheetState,
    val pickedUri: Uri,
    val context: android.content.Context,
    val cropLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val viewModel: ChatMessagesViewModel,
    val imageUri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // hide suspends, so the crop activity or the save starts only after the sheet has been
        // hidden.
        scrollState.hide()
        if (isImage(context, pickedUri)) {
            // The launcher passes null as its launch options. The activity's result comes back
            // through cropLauncher's own callback.
            cropLauncher.launch(
                Intent(context, ImageCropperActivity::class.java).apply {
                    // The URI travels as a string extra, together with shouldSaveImage set to
                    // true.
                    putExtra("imageUri", imageUri.toString())
                    putExtra("shouldSaveImage", true)
                },
                null,
            )
        } else {
            // The completion callback is empty, so nothing here reacts when the save finishes.
            viewModel.saveMedia(context, imageUri) { }
        }
    }
}
