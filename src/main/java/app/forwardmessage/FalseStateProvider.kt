package app.forwardmessage

import q0.m1_2
import vd.b_2

/**
 * Every call passes false to b_2.Z, so the resulting state starts unset.
 */
object FalseStateProvider : () -> m1_2<Boolean> {
    override fun invoke(): m1_2<Boolean> = b_2.Z(false)
}
