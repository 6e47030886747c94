/*
 * A shared Uri callback that ignores the Uri it receives.
 */
package com.cynelin.ui.chat_messages

import android.net.Uri

internal object NoOpUriCallback : (Uri) -> Unit {
    override fun invoke(uri: Uri) {}
}
