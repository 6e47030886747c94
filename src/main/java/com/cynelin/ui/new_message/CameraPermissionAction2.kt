/*
 * Click action that switches the shared media type to video, then either starts capture through
 * NewMessageMediaPicker when the camera permission is already granted, or requests that permission
 * through the given launcher.
 */
package com.cynelin.ui.new_message

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.cynelin.ui.chat_messages.MessageMediaType
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat as a_2
import com.cynelin.ui.chat_messages.NewMessageMediaPicker
import kotlin.jvm.internal.Ref

class CameraPermissionAction2(
    private val mediaType: Ref.ObjectRef<MessageMediaType>,
    private val context: Context,
    private val permissionLauncher: ActivityResultLauncher<String>,
    private val viewModel: NewMessageViewModel,
    private val photoLauncher: ActivityResultLauncher<Uri>,
    private val videoLauncher: ActivityResultLauncher<Uri>
) : Function0<Unit> {

    override fun invoke() {
        // Written before the check so anything holding this shared Ref reads VIDEO, whichever
        // branch runs below.
        mediaType.element = MessageMediaType.VIDEO
        // Any result other than PERMISSION_GRANTED, such as a denial, takes the request branch.
        val isPermissionGranted = a_2.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (isPermissionGranted) NewMessageMediaPicker.launchMediaCapture(context, photoLauncher, videoLauncher, viewModel, mediaType)
        else permissionLauncher.launch(Manifest.permission.CAMERA, null)
    }
}
