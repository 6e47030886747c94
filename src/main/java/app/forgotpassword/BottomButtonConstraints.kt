package app.forgotpassword

import t2.f_2

object BottomButtonConstraints : Function1<f_2, Unit> {
    override fun invoke(constraints: f_2) {
        val parent = constraints.c
        val parentStart = parent.b
        // The same margin goes on both horizontal anchors so the button stays symmetric.
        val margin = 20f
        qn.v_2.r(constraints.d, parentStart, margin, 4)
        qn.v_2.r(constraints.f, parent.d, margin, 4)

        // The bottom anchor gets a larger 32 gap.
        ad.a_2.Z(constraints.g, parent.e, 32f, 4)

        constraints.b(t2.v_2(t2.q_2.a))
        constraints.a(t2.v_2(t2.t_2.a))
    }
}
