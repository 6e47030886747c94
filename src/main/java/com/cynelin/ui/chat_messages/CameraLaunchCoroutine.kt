/*
 * Hides a bottom sheet, then saves the captured image through the view model. Once saving reports
 * back, it opens the crop screen for the saved copy. A boolean state marks the launch as in
 * progress between these steps.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.cynelin.ui.image_crop.ImageCropperActivity
import androidx.compose.material.ModalBottomSheetState

suspend fun cameraLaunch(
    settleDelay: ModalBottomSheetState,
    launchingState: MutableState<Boolean>,
    viewModel: ChatMessagesViewModel,
    imageUri: Uri,
    context: Context,
    cropLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // hide() suspends until the sheet is hidden, so the flag and the save below start only after
    // that.
    settleDelay.hide()
    launchingState.value = true
    viewModel.saveMedia(context, imageUri) { savedImageUri ->
        NewMessageMediaPicker.mediaUri = null
        // The flag is cleared before the crop activity is started.
        launchingState.value = false
        val intent = Intent(context, ImageCropperActivity::class.java)
        intent.putExtra("imageUri", savedImageUri.toString())
        // The image was already saved by saveMedia above, so this extra is passed as false.
        intent.putExtra("shouldSaveImage", false)
        cropLauncher.launch(intent, null)
    }
}
