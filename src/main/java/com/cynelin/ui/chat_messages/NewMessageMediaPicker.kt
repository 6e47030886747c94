package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import crypto.FileHelper
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The camera capture of the chat's media sheet: the photo or video is written to a new file in
 * the cache, whose content URI stays in mediaUri until the capture result hands it on.
 */
object NewMessageMediaPicker {

    /** Where the running capture writes; cleared once the capture is handed to saveMedia. */
    var mediaUri: Uri? = null

    /** A picked file not yet attached; ClearPendingUriAction drops it. */
    var pendingUri: Uri? = null

    /** Starts the camera for a photo, or for a video when mediaType holds VIDEO. */
    fun launchMediaCapture(
        context: Context,
        photoLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
        videoLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
        viewModel: ChatMessagesViewModel,
        mediaType: Ref.ObjectRef<out MessageMediaType?>,
    ) = launchMediaCapture(context, photoLauncher, videoLauncher, viewModel.fileHelper, mediaType)

    /** The capture itself, for the chat's and the new-message screen's view models alike. */
    fun launchMediaCapture(
        context: Context,
        photoLauncher: ActivityResultLauncher<Uri>,
        videoLauncher: ActivityResultLauncher<Uri>,
        fileHelper: FileHelper,
        mediaType: Ref.ObjectRef<out MessageMediaType?>,
    ) {
        val isVideo = mediaType.element == MessageMediaType.VIDEO
        val directory = File(context.cacheDir, "camera").apply { mkdirs() }
        val file = File(directory, "${System.currentTimeMillis()}.${if (isVideo) "mp4" else "jpg"}")
        val uri = fileHelper.getUriForPath(context, file.path)
        mediaUri = uri
        if (isVideo) videoLauncher.launch(uri) else photoLauncher.launch(uri)
    }
}
