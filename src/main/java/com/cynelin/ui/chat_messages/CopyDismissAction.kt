/*
 * Copies a message's plain text to the clipboard as an AnnotatedString, then hides the menu by
 * writing false to the shared state.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import ui.MessageUI

class CopyDismissAction(
    private val clipboardManager: ClipboardManager,
    private val message: MessageUI,
    private val menuVisibleState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(message.text))
        // The menu closes only after setText has returned, so the copy finishes first.
        menuVisibleState.value = false
    }
}
