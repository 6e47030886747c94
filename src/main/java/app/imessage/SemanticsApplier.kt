package app.imessage

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import t2.x_2
import t2.z_2

/**
 * Semantics block that hands [semanticsConfig] to the receiver.
 */
class SemanticsApplier(
    val semanticsConfig: x_2
) : Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * As a Function1, an instance can stand in for a semantics lambda.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        z_2.a(receiver, semanticsConfig)
    }
}
