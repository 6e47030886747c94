/*
 * Supplies a block that makes three calls on the c of its argument, passing a field of the
 * argument, a field of c, 0.0f and 6 each time.
 */
package com.cynelin.ui.new_message

object ConstraintBlock : Function1<t2.f_2, Unit> {

    override fun invoke(p1: t2.f_2) {

        p1.c.apply {
            ad.a_2.Z(
                p1.g,
                e,
                0.0f,
                6
            )

            qn.v_2.r(
                p1.d,
                b,
                0.0f,
                6
            )
            qn.v_2.r(
                p1.f,
                d,
                0.0f,
                6
            )
        }
    }

}
