package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Stateless singleton: every receiver gets the same fixed string.
 */
object TransferModeDialogCancelSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        z1.u_2.c(receiver, "messageTransferModeDialogCancelText")
    }
}
