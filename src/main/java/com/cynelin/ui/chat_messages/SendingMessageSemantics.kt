/*
 * Sets the fixed key sendingMessageText as the testTag, so UI tests can find this node by tag.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SendingMessageSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        val description = "sendingMessageText"
        p1.testTag = description
    }
}
