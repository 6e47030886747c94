package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Passes the fixed key singleChatContactDefaultAvatar to z1.u_2.c; DefaultAvatarSemanticsB uses
 * the same key.
 */
object DefaultAvatarSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        val description = "singleChatContactDefaultAvatar"
        p1.testTag = description
    }
}
