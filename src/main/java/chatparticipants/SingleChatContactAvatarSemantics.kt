/*
 * Sets the test tag that UI tests use to find the single-chat contact avatar with initials.
 */
package chatparticipants

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val SingleChatContactAvatarSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "singleChatContactAvatarWithInitials"
}
