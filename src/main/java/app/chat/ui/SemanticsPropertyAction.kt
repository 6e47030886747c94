/*
 * Semantics block that passes the receiver and the stored property to t2.z_2.a each time it runs.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SemanticsPropertyAction(
    val semanticsProperty: t2.x_2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        t2.z_2.a(receiver, semanticsProperty)
    }
}
