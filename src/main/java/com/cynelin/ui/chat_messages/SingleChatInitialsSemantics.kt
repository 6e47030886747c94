package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SingleChatInitialsSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Sets the fixed key singleChatContactAvatarWithInitials as the receiver's testTag.
        p1.testTag = "singleChatContactAvatarWithInitials"
    }
}
