package com.cynelin.ui.chat_messages

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class OpenVideoPickerAction(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        launcher.launch("video/*")
    }
}
