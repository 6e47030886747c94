/*
 * Semantics block that tags the group contact initials avatar node so UI tests can locate it.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object GroupContactAvatarInitialsSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "groupContactAvatarWithInitials"
    }

}
