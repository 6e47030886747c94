package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Applies the fixed string "messageTransferModeDialogTitle" to the semantics receiver as its
 * content description.
 */
object DialogTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "messageTransferModeDialogTitle"
    }
}
