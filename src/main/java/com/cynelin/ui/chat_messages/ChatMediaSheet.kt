package com.cynelin.ui.chat_messages

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.peristance.room.entity.MediaType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The media sheet the input's camera button opens: a photo or a video from the camera, or one
 * from the gallery. A camera photo and a picked image go through the cropper, whose result becomes
 * the attachment (an image); a video is saved as it is. launchingCamera is raised while a camera photo is
 * being copied.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChatMediaSheet(viewModel: ChatMessagesViewModel, sheetState: ModalBottomSheetState, launchingCamera: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val captureType = remember { Ref.ObjectRef<MessageMediaType?>() }
    val cropLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val cropped = result.data?.getStringExtra("cropImageResult")
        if (result.resultCode == Activity.RESULT_OK && cropped != null) {
            viewModel.fallbackMediaUri.value = Uri.parse(cropped)
            viewModel.mediaType = MediaType.IMAGE
        }
    }
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val uri = NewMessageMediaPicker.mediaUri
        if (taken && uri != null) scope.launch { cameraLaunch(sheetState, launchingCamera, viewModel, uri, context, cropLauncher) }
    }
    val videoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo()) { recorded ->
        val uri = NewMessageMediaPicker.mediaUri
        if (recorded && uri != null) scope.launch(block = MediaPickerResultCoroutine(sheetState, uri, context, cropLauncher, viewModel, uri))
    }
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) NewMessageMediaPicker.launchMediaCapture(context, photoLauncher, videoLauncher, viewModel, captureType)
    }
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch(block = MediaPickerResultCoroutine(sheetState, uri, context, cropLauncher, viewModel, uri))
    }
    val videoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), ImagePickedHandler(viewModel, context, scope, sheetState))
    @Suppress("UNCHECKED_CAST")
    val items = listOf(
        R.string.media_sheet_take_photo to CaptureMediaAction(captureType as Ref.ObjectRef<MessageMediaType>, context, cameraPermission, viewModel, photoLauncher, videoLauncher),
        R.string.media_sheet_record_video to CameraPermissionAction(captureType, context, cameraPermission, viewModel, photoLauncher, videoLauncher),
        R.string.media_sheet_photo_from_gallery to PickImageAction(imagePicker),
        R.string.media_sheet_video_from_gallery to {
            scope.launch { VideoLauncherCoroutine(sheetState)() }
            OpenVideoPickerAction(videoPicker)()
        },
    )
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                items.forEach { (label, action) ->
                    Text(stringResource(label), Modifier.fillMaxWidth().clickable(onClick = action).padding(16.dp))
                }
            }
        }
    ) {}
}
