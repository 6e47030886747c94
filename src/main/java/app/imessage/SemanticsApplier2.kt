/*
 * Passes each receiver, together with the fixed semanticsConfig, to t2.z_2.a.
 */
package app.imessage

import t2.x_2
import t2.z_2
import z1.y_2

class SemanticsApplier2(
    val semanticsConfig: x_2
) : Function1<y_2, Unit> {

    override fun invoke(receiver: y_2) {
        z_2.a(receiver, semanticsConfig)
    }
}
