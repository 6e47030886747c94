package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
object RetryConnectionSemantics : Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        // The literal, spaces included, is the content description unchanged; keep it exact.
        semantics.contentDescription = "Retry iMessage connection"
    }
}
