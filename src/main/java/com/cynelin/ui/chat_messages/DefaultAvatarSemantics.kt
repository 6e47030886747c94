package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Sets the fixed key singleChatContactDefaultAvatar as the testTag; DefaultAvatarSemanticsB uses
 * the same key.
 */
object DefaultAvatarSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.testTag = "singleChatContactDefaultAvatar"
    }
}
