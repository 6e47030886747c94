/*
 * Saves a media file to the device gallery through the view model's file helper. It picks image or
 * video handling from the file extension and reports the outcome by setting a localized message on
 * the view model's errorMessage state.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import com.cynelin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveMediaToGalleryCoroutine(
    context: Context,
    viewModel: ChatMessagesViewModel,
    mediaPath: String,
) {
    // The extension is the text after the last dot, lowercased, so "dir/Photo.JPG" gives "jpg" and
    // counts as an image. A path with no dot yields the whole path, which is normally not in the
    // set.
    val isImage =
        mediaPath.split(".")
            .last()
            .lowercase() in setOf("png", "jpg", "jpeg", "heic", "tiff", "tif", "gif", "webp")
    if (!isImage) {
        // Any extension outside the image set, including unknown ones, takes the video path. This
        // call runs on the caller's dispatcher.
        viewModel.fileHelper.saveVideoToGallery(
            path = mediaPath,
            onSuccess = {
                viewModel.errorMessage.value = context.resources.getString(R.string.video_saved_to_gallery)
            },
            onFailure = {
                viewModel.errorMessage.value = context.resources.getString(R.string.video_save_error)
            },
        )
        // Returning here keeps a video from also reaching the image branch.
        return
    }

    // Only the image save is moved to the IO dispatcher.
    withContext(Dispatchers.IO) {
        viewModel.fileHelper.saveImageToGallery(
            path = mediaPath,
            onSuccess = {
                viewModel.errorMessage.value = context.resources.getString(R.string.image_saved_to_gallery)
            },
            onFailure = {
                viewModel.errorMessage.value = context.resources.getString(R.string.image_save_error)
            },
        )
    }
}
