/*
 * Ignores the Uri it receives and clears the picker's shared pending Uri.
 */
package com.cynelin.ui.chat_messages

import android.net.Uri

object ClearPendingUriAction : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        NewMessageMediaPicker.pendingUri = null
    }
}
