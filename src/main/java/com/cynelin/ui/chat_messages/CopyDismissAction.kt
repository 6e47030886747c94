package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import b2.b_2
import ui.MessageUI

class CopyDismissAction(
    private val clipboardManager: androidx.compose.ui.platform.g1_2,
    private val message: MessageUI,
    private val menuVisibleState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Copies before hiding, so if copying throws the menu stays open.
        clipboardManager.b(b_2(message.text))
        menuVisibleState.value = false
    }
}
