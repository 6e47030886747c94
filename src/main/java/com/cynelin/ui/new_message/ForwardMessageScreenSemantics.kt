/*
 * Sets a fixed test tag on a Compose semantics node so UI tests can locate the forward-message
 * screen.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ForwardMessageScreenSemantics: (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "forwardMessageNewMessagesScreen"
    }
}
