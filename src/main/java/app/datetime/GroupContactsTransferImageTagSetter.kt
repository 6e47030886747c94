/*
 * Sets the Compose semantics test tag that UI tests use to find the group contacts transfer mode
 * image.
 */
package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object GroupContactsTransferImageTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(groupContactsTransferImageSemanticsProperties: SemanticsPropertyReceiver) {
        groupContactsTransferImageSemanticsProperties.testTag = "groupContactsTransferModeImage"
    }
}
