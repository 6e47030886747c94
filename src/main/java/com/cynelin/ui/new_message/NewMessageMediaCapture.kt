package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.cynelin.ui.chat_messages.MessageMediaType
import com.cynelin.ui.chat_messages.NewMessageMediaPicker
import kotlin.jvm.internal.Ref

/**
 * The new-message screen's camera capture, as the chat screen's: a new file in the cache whose
 * content URI waits in NewMessageMediaPicker.mediaUri until the capture result hands it on.
 */
fun NewMessageMediaPicker.launchMediaCapture(
    context: Context,
    photoLauncher: ActivityResultLauncher<Uri>,
    videoLauncher: ActivityResultLauncher<Uri>,
    viewModel: NewMessageViewModel,
    mediaType: Ref.ObjectRef<out MessageMediaType?>,
) = launchMediaCapture(context, photoLauncher, videoLauncher, viewModel.fileHelper, mediaType)
