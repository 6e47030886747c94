/*
 * Sets the test tag that UI tests use to find a participant's transfer-mode image.
 */
package chatparticipants

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val GroupParticipantTransferModeSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "groupParticipantTransferModeImage"
}
