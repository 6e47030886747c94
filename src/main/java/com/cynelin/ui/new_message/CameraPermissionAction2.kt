package com.cynelin.ui.new_message

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.cynelin.ui.chat_messages.MessageMediaType
import e.j_2
import i3.a_2
import kotlin.jvm.internal.Ref

/**
 * mediaType is a shared reference, so the caller sees the value written here.
 */
class CameraPermissionAction2(
    private val mediaType: Ref.ObjectRef<MessageMediaType>,
    private val context: Context,
    private val permissionLauncher: j_2<String, Boolean>,
    private val viewModel: NewMessageViewModel,
    private val photoLauncher: j_2<Uri, Boolean>,
    private val videoLauncher: j_2<Uri, Boolean>
) : Function0<Unit> {

    override fun invoke() {
        // This is set before the permission check, so mediaType holds VIDEO whether capture starts
        // or the permission request is made instead.
        mediaType.element = MessageMediaType.VIDEO
        val isPermissionGranted = a_2.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (isPermissionGranted) NewMessageMediaPicker.launchMediaCapture(context, photoLauncher, videoLauncher, viewModel, mediaType)
        else permissionLauncher.a(Manifest.permission.CAMERA, null)
    }
}
