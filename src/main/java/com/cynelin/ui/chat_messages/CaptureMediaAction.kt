/*
 * Starts photo capture for a new message. It first sets the shared media type reference to PHOTO,
 * so the capture helper reads that choice. If the camera permission is already held, it starts
 * capture through NewMessageMediaPicker with the photo and video launchers. Otherwise it requests
 * the permission through the supplied launcher.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref

class CaptureMediaAction(
    private val mediaType: Ref.ObjectRef<MessageMediaType>,
    private val context: Context,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val viewModel: ChatMessagesViewModel,
    private val photoLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val videoLauncher: ManagedActivityResultLauncher<Uri, Boolean>
) : () -> Unit {
    override fun invoke() {
        mediaType.element = MessageMediaType.PHOTO
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(
                context,
                "android.permission.CAMERA"
            ) == 0
        ) {
            NewMessageMediaPicker.launchMediaCapture(
                context,
                photoLauncher,
                videoLauncher,
                viewModel,
                mediaType
            )
        } else {
            cameraPermissionLauncher.launch(
                "android.permission.CAMERA",
                null
            )
        }
    }
}
