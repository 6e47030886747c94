/*
 * Opens the content picker for any image MIME type, with no launch options, and the launcher
 * receives the chosen Uri or null.
 */
package com.cynelin.ui.chat_messages

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class PickImageAction(private val launcher: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {
    override fun invoke() {
        launcher.launch("image/*", null)
    }
}
