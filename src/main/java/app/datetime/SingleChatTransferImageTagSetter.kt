/*
 * Sets the semantics test tag that UI tests use to find the transfer mode image in a single chat.
 */
package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SingleChatTransferImageTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(transferModeImageSemanticsProperties: SemanticsPropertyReceiver) {
        transferModeImageSemanticsProperties.testTag = "singleChatTransferModeImage"
    }
}
