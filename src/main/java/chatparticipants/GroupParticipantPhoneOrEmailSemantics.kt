/*
 * Sets the test tag that UI tests use to find a participant's phone or email.
 */
package chatparticipants

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val GroupParticipantPhoneOrEmailSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "groupParticipantPhoneOrEmail"
}
