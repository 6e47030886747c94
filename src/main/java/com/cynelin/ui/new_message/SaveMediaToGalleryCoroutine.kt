/*
 * Saves a named file to the gallery through fileHelper, choosing the image or video routine by
 * extension. It then posts a success or error string to errorMessage.
 */
package com.cynelin.ui.new_message

import android.content.Context
import com.cynelin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SaveMediaToGalleryCoroutine(
    fileName: String,
    viewModel: NewMessageViewModel,
    context: Context
) {

    // Anything that is not an image is saved as a video
    if (fileName.substring(fileName.lastIndexOf(".") + 1).lowercase() !in listOf(
            "png", "jpg", "jpeg", "heic"
        )
    ) {
        // For example, "clip.MP4" yields "mp4", which is not in the list, so the file takes this
        // path. A name with no dot is compared whole. This call runs on the caller's dispatcher.
        viewModel.fileHelper.saveVideoToGallery(
            fileName,
            {
                viewModel.errorMessage.value =
                    context.resources.getString(R.string.video_saved_to_gallery)
            }, {
                viewModel.errorMessage.value =
                    context.resources.getString(R.string.video_save_error)
            }
        )
        return
    }

    val fileHelper = viewModel.fileHelper

    val onImageSaved: () -> Unit = {
        viewModel.errorMessage.value =
            context.resources.getString(R.string.image_saved_to_gallery)
    }

    val onImageSaveError: () -> Unit = {
        viewModel.errorMessage.value =
            context.resources.getString(R.string.image_save_error)
    }

    // Only the image save is moved to the IO dispatcher.
    withContext(Dispatchers.IO) {
        fileHelper.saveImageToGallery(fileName, onImageSaved, onImageSaveError)
    }
}
