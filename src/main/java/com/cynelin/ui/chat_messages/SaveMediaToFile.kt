/*
 * Sorts a picked URI into a media type on the view model, copies supported types into a cache
 * subdirectory, and passes the copy's file URI to the callback. The view model's attachment-menu
 * flag may be raised while this runs and is cleared afterwards, and the fallback media URI is set
 * before the callback fires.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MediaType
import util.FileUtils
import java.io.File
import java.net.URLConnection
import timber.log.Timber

class SaveMediaToFile(
    private val uri: Uri,
    private val context: Context,
    private val viewModel: ChatMessagesViewModel,
    private val onFileReady: (Uri) -> Unit
) {

    fun run() {
        val fileLocation: File?
        Timber.d("11 New file to send is: ${uri.path} , isFile: ${FileUtils.isFile(context, uri)}")
        val isAttachmentMenuOpen = viewModel.isAttachmentMenuOpen
        // Reads the first chat user, so chatUsers must not be empty; the flag is raised only
        // outside IMESSAGE mode.
        if (viewModel.chatUsers.value[0].messageTransferMode != TransferMode.IMESSAGE)
            isAttachmentMenuOpen.value = true

        // The GIF check runs before the image check, so a GIF is not classed as IMAGE; if nothing
        // matches, mediaType keeps its earlier value.
        if (FileUtils.isFile(context, uri)) {
            viewModel.mediaType = MediaType.FILE
        } else if (FileUtils.isAudio(context, uri)) {
            viewModel.mediaType = MediaType.AUDIO
        } else {
            val contentType = FileUtils.getMimeType(context, uri)
            val isGif = contentType?.contains("gif") == true ||
                URLConnection.guessContentTypeFromName(uri.path)?.contains("gif") == true
            if (isGif) {
                viewModel.mediaType = MediaType.GIF
            } else if (FileUtils.isImage(context, uri)) {
                viewModel.mediaType = MediaType.IMAGE
            } else if (FileUtils.isVideo(context, uri)) {
                viewModel.mediaType= MediaType.VIDEO
            }
        }
        // AUDIO and any other type give null, so nothing is copied and the callback is skipped.
        fileLocation = when (viewModel.mediaType) {
            MediaType.IMAGE,
            MediaType.VIDEO,
            MediaType.GIF,
            MediaType.FILE -> FileUtils.copyToDirectory(
                context,
                uri,
                context.cacheDir.path + File.separator + "sent_message_media"
            )

            else -> {
                null
            }
        }
        // Runs before the early return, so the flag is reset even when no file was produced.
        isAttachmentMenuOpen.value = false
        if (fileLocation == null) return
        viewModel.fallbackMediaUri.value = Uri.fromFile(fileLocation)
        onFileReady(Uri.fromFile(fileLocation))
    }
}
