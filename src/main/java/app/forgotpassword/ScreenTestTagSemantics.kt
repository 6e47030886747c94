/*
 * Semantics block that passes the receiver together with the stored tag to z_2.a each time it is
 * applied.
 */
package app.forgotpassword

import t2.x_2
import t2.z_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ScreenTestTagSemantics(val tag: x_2) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        z_2.a(receiver, tag)
    }
}
