package app.chat.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * nextButtonLambda applies this. It sets a fixed content description.
 */
val ConfirmTextSemantics: SemanticsPropertyReceiver.() -> Unit = {
    this.contentDescription = "groupChatConfirmText"
}
