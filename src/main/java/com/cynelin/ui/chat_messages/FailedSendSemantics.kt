package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object FailedSendSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Sets the fixed key failedToSendMessageString as the receiver's testTag.
        p1.testTag = "failedToSendMessageString"
    }
}
