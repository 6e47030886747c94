package app.forgotpassword

import t2.x_2
import t2.z_2
import z1.y_2

/**
 * Carries its tag as state, unlike the singleton semantics objects here.
 */
class ScreenTestTagSemantics(val tag: x_2) : Function1<y_2, Unit> {
    override fun invoke(receiver: y_2) {
        z_2.a(receiver, tag)
    }
}
