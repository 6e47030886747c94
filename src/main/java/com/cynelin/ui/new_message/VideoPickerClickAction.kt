/*
 * Click handler that shows a short toast when the view model reports no recipients, and otherwise
 * opens the video picker.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher

internal class VideoPickerClickAction(
    val viewModel: NewMessageViewModel,
    val context: Context,
    val videoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        if (viewModel.hasNoRecipients()) {
            Toast.makeText(context, "Please select a recipient", Toast.LENGTH_SHORT).show()
        } else {
            videoPickerLauncher.launch("video/*", null)
        }
    }
}
