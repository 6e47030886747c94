/*
 * Sets singleChatContactDefaultAvatar as the testTag, the same key DefaultAvatarSemantics sets, so
 * a test finds either node by that tag.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object DefaultAvatarSemanticsB : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        val description = "singleChatContactDefaultAvatar"
        p1.testTag = description
    }
}
