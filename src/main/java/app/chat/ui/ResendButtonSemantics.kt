/*
 * Shared singleton that labels any semantics receiver with the fixed content description
 * failedMessageResendButton.
 */
package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
object ResendButtonSemantics : Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        semantics.contentDescription = "failedMessageResendButton"
    }
}
