/*
 * Tags a semantics node as advanceSearchMessages for UI test lookup;
 * AdvanceSearchMessagesSemantics sets the very same tag.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object AdvanceSearchMessagesListSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "advanceSearchMessages"
    }

}
