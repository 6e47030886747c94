/*
 * Saves the media at uri through the view model and, once the saved image Uri comes back, clears
 * the picker's shared mediaUri and opens the image cropper on that copy with shouldSaveImage
 * false, since the image is already stored.
 */
package com.cynelin.ui.new_message

import androidx.compose.material.ModalBottomSheetState

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cynelin.ui.chat_messages.NewMessageMediaPicker.mediaUri
import com.cynelin.ui.image_crop.ImageCropperActivity

suspend fun cameraLauncherCoroutine(
    block: ModalBottomSheetState,
    viewModel: NewMessageViewModel,
    uri: Uri,
    context: Context,
    imageCropperLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // hide() suspends until the sheet is dismissed, so saving starts only after it closes.
    block.hide()

    viewModel.saveMedia(context, uri) { imageUri ->
        mediaUri = null
        val intent = Intent(context, ImageCropperActivity::class.java).apply {
            putExtra("imageUri", imageUri.toString())
            putExtra("shouldSaveImage", false)
        }
        imageCropperLauncher.launch(intent)
    }
}
