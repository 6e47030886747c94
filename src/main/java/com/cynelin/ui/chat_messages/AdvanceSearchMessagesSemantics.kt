/*
 * Tags a semantics node as advanceSearchMessages for UI tests, the same tag
 * AdvanceSearchMessagesListSemantics sets.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object AdvanceSearchMessagesSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "advanceSearchMessages"
    }

}
