/*
 * Opens the image picker for any image type only when the view model has recipients. Otherwise it
 * shows a short toast asking the user to select one.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher

class PickImageOrWarnAction(
    private val viewModel: NewMessageViewModel,
    private val context: Context,
    private val imagePickerLauncher: ActivityResultLauncher<String>
) : Function0<Unit> {
    override fun invoke() {
        if (viewModel.hasNoRecipients()) Toast.makeText(context, "Please select a recipient", Toast.LENGTH_SHORT).show()
        else imagePickerLauncher.launch("image/*", null)
    }
}
