package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Marks the default group participant avatar image in the semantics tree.
 */
private object GroupAvatarSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // A single object, so every avatar shares one stateless semantics lambda.
        receiver.testTag = "groupParticipantDefaultAvatarImage"
    }
}
