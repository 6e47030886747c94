package app.forgotpassword

import t2.f_2

/**
 * Places the back button 16 below the parent's top and 20 in from the parent's start.
 */
object BackButtonConstraints : Function1<f_2, Unit> {
    override fun invoke(constraints: f_2) {
        val parent = constraints.c
        val parentTop = parent.c
        ad.a_2.Z(constraints.e, parentTop, 16f, 4)
        qn.v_2.r(constraints.d, parent.b, 20f, 4)

        val dimension = t2.t_2.a
        constraints.b(t2.v_2(dimension))
        constraints.a(t2.v_2(dimension))
    }
}
