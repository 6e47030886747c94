/*
 * Semantics block that gives the single chat contact avatar node its test tag for UI tests.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SingleChatContactAvatarSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "singleChatContactAvatar"
    }

}
