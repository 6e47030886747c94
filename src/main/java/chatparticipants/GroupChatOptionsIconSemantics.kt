/*
 * Sets the test tag that UI tests use to find the group-chat options icon.
 */
package chatparticipants

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val GroupChatOptionsIconSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "groupChatOptionsIcon"
}
