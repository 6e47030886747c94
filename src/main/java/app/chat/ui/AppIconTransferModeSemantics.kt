/*
 * Semantics block that sets a node's content description from the integer mode it holds.
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class AppIconTransferModeSemantics(
    val mode: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // For mode 2 this gives "transferModeAppIcon = 2".
        receiver.contentDescription = "transferModeAppIcon = $mode"
    }
}
