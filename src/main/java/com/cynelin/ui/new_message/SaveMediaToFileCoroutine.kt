/*
 * Classifies a picked uri, copies images, videos and files into a cache subfolder, and hands the
 * resulting uri to the view model and to onComplete.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import com.cynelin.peristance.room.entity.MediaType
import util.FileUtils as MediaUtils
import java.io.File

private fun SaveMediaToFileCoroutine(
    uri: Uri,
    context: Context,
    viewModel: NewMessageViewModel,
    onComplete: (uri: Uri) -> Unit
) {
    // The checks run in this order and the first match wins. If none match, mediaType keeps its
    // earlier value.
    when {
        MediaUtils.isFile(context, uri) -> viewModel.mediaType =
            MediaType.FILE

        MediaUtils.isAudio(context, uri) -> viewModel.mediaType =
            MediaType.AUDIO

        MediaUtils.isImage(context, uri) -> viewModel.mediaType =
            MediaType.IMAGE

        MediaUtils.isVideo(context, uri) -> viewModel.mediaType = MediaType.VIDEO
    }
    // Any other type, such as audio, is not copied.
    val file = when (viewModel.mediaType) {
        MediaType.IMAGE, MediaType.VIDEO, MediaType.FILE -> MediaUtils.copyToDirectory(
            context,
            uri,
            context.cacheDir.path + File.separator + "sent_message_media"
        )

        else -> null
    }

    viewModel.isSendEnabled.value = false
    // The original uri is used when nothing was copied or the copy returned null.
    val saveFilePath = if (file != null) Uri.fromFile(file) else uri
    viewModel.fileUri.value = saveFilePath
    onComplete(saveFilePath)
}
