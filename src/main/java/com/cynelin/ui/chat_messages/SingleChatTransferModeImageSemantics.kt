/*
 * Semantics block that tags the single chat transfer mode image node for UI test lookup.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SingleChatTransferModeImageSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "singleChatTransferModeImage"
    }

}
