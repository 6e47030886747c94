/*
 * Stateless singleton semantics block that sets one fixed cancel-connection content description,
 * so a single instance serves every node.
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object IMessageCancelSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "Cancel iMessage connection"
    }
}
