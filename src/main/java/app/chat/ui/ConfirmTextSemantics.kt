package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * nextButtonLambda applies this. It passes the receiver and a fixed key to z1.u_2.c.
 */
val ConfirmTextSemantics: SemanticsPropertyReceiver.() -> Unit = {
    z1.u_2.c(this, "groupChatConfirmText")
}
