/*
 * Sets the test tag that UI tests use to find a participant's name.
 */
package chatparticipants

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val GroupParticipantNameSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "groupParticipantName"
}
