package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object FailedSendSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Passes the fixed key failedToSendMessageString with the receiver to z1.u_2.c.
        val description = "failedToSendMessageString"
        p1.testTag = description
    }
}
