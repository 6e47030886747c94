/*
 * Starts camera capture for a chat message when the camera permission is already held, and
 * otherwise asks for it first. The shared pending media type is set to VIDEO before either branch
 * runs, so code that reads the holder later can see which capture was asked for.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref

internal class CameraPermissionAction(
    private val pendingMediaType: Ref.ObjectRef<MessageMediaType?>,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val viewModel: ChatMessagesViewModel,
    private val photoLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val videoLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
) : () -> Unit {
    override fun invoke() {
        pendingMediaType.element = MessageMediaType.VIDEO
        // A result of 0 means the permission is granted.
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
            NewMessageMediaPicker.launchMediaCapture(context, photoLauncher, videoLauncher, viewModel, pendingMediaType)
        } else {
            permissionLauncher.launch("android.permission.CAMERA")
        }
    }
}
