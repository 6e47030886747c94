/*
 * Semantics block that tags the single chat contact default avatar node so UI tests can locate it.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SingleChatContactDefaultAvatarSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "singleChatContactDefaultAvatar"
    }

}
