package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object MessageContentSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Passes the fixed key messageContent with the receiver to z1.u_2.c.
        val description = "messageContent"
        p1.testTag = description
    }
}
