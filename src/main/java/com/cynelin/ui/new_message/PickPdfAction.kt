/*
 * Launches pdfLauncher with the application/pdf MIME type only when the view model has recipients.
 * Otherwise it shows a short toast asking for one.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher

private class PickPdfAction(
    private val viewModel: NewMessageViewModel,
    private val context: Context,
    private val pdfLauncher: ManagedActivityResultLauncher<String, Uri>
) : () -> Unit {
    override fun invoke() {
        if (viewModel.hasNoRecipients()) {
            Toast.makeText(
                context, "Please select a recipient", Toast.LENGTH_SHORT
            ).show()
        } else {
            // The chosen Uri goes to the callback the launcher was registered with.
            pdfLauncher.launch("application/pdf")
        }
    }
}
