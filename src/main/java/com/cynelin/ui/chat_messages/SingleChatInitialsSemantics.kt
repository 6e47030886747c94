package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SingleChatInitialsSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Passes the fixed key singleChatContactAvatarWithInitials with the receiver to z1.u_2.c.
        val description = "singleChatContactAvatarWithInitials"
        p1.testTag = description
    }
}
