package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object FailedSendSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Passes the fixed key failedToSendMessageString with the receiver to z1.u_2.c.
        val description = "failedToSendMessageString"
        z1.u_2.c(p1, description)
    }
}
