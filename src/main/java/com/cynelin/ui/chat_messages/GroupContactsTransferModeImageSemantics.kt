/*
 * Semantics block that tags the group contacts transfer mode image node so UI tests can locate it.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object GroupContactsTransferModeImageSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "groupContactsTransferModeImage"
    }

}
