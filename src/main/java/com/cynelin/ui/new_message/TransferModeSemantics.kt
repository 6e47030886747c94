package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Marks the available contact transfer mode image in the semantics tree.
 */
private object TransferModeSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Object form keeps one shared, stateless instance for every image node.
        receiver.testTag = "availableContactTransferModeImage"
    }
}
