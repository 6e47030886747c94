/*
 * Sets the test tag that UI tests use to find the participants screen's back button.
 */
package chatparticipants

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val GroupChatParticipantsBackButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "groupChatParticipantsBackButton"
}
