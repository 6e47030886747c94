/*
 * Starts camera capture for a new message when invoked with no arguments. If the CAMERA permission
 * is not yet granted, it requests the permission instead of capturing.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import com.cynelin.ui.chat_messages.MessageMediaType
import com.cynelin.ui.chat_messages.NewMessageMediaPicker
import kotlin.jvm.internal.Ref

internal class CameraPermissionAction(
    private val cameraPhotoType: Ref.ObjectRef<MessageMediaType?>,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val viewModel: NewMessageViewModel,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val videoLauncher: ManagedActivityResultLauncher<Uri, Boolean>
) : () -> Unit {
    override fun invoke() {
        // This is set before either branch, so the shared holder already names PHOTO both when it
        // goes to launchMediaCapture and when the request path is taken.
        cameraPhotoType.element = MessageMediaType.PHOTO
        // Zero is PackageManager.PERMISSION_GRANTED, so any other result, including denied, takes
        // the request branch.
        if (
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.CAMERA
            ) == 0
        ) {
            NewMessageMediaPicker.launchMediaCapture(
                context, cameraLauncher, videoLauncher, viewModel, cameraPhotoType
            )
        } else {
            // This branch only asks for the permission and does not start capture.
            permissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }
}
