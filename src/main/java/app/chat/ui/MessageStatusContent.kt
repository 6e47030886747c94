/*
 * Builds a box whose modifier starts from a background call, bb.a_2.w, with a 0.5f-based color.
 * The box holds one l0.t_2.a element with shape i0.i_2.b(16), aligned by b1.a_2.a_3.e, whose
 * content is ConfirmDialogContent. The node setup matches ErrorMessageContent's but uses a
 * d0.k_2.c box policy.
 */
package app.chat.ui

class MessageStatusContent(
    private val index: Int,
    private val title: String,
    private val subtitle: String,
    private val onClick: () -> Unit,
    private val content: suspend () -> Unit
) : Function2<q0.i_2, Int, Unit> {

    override fun invoke(composer: q0.i_2, i: Int) {
        // Nothing to recompose when the inputs are unchanged
        if ((i and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            val companion = b1.f_2.a_2.a
            // The background call is applied first, then vd.b_2.f0 with 24, then d0.a2_2.g, and
            // modifier order decides which of these wraps the others.
            val boxModifier = d0.a2_2.g(
                vd.b_2.f0(bb.a_2.w(companion, g1.u_2.b(g1.u_2.b, 0.5f), g1.j0_2.a), 24, 0.0f, 2)
            )
            composer.f(733328855)
            val measurePolicy = d0.k_2.c(b1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val density = composer.v(androidx.compose.ui.platform.j1_2.e_4) as p2.c_2
            val layoutDirection = composer.v(androidx.compose.ui.platform.j1_2.k_3) as p2.l_2
            val viewConfiguration =
                composer.v(androidx.compose.ui.platform.j1_2.p_3) as androidx.compose.ui.platform.a3_2
            val nodeFactory = v1.e_2.a_2.b_5
            val materialized = t1.s_2.b(boxModifier)
            // Same guard as in ErrorMessageContent: a composer.x() that is not a q0.d_2 ends in
            // NullPointerException.
            if (composer.x() !is q0.d_2) {
                vd.b_2.R()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.B(nodeFactory)
            } else {
                composer.A()
            }
            composer.w()
            ad.a_2.n0(composer, measurePolicy, v1.e_2.a_2.e_4)
            ad.a_2.n0(composer, density, v1.e_2.a_2.d_4)
            ad.a_2.n0(composer, layoutDirection, v1.e_2.a_2.f)
            a.a_2.o(0, materialized, a.a_2.l(composer, viewConfiguration, v1.e_2.a_2.g, composer), composer, 2058660585)
            val shape = i0.i_2.b(16)
            val cardModifier = d0.a2_2.t(companion, null, 3)
            val alignment = b1.a_2.a_3.e
            // ConfirmDialogContent receives index, title, subtitle, onClick and content unchanged,
            // in constructor order.
            l0.t_2.a(
                cardModifier.M(d0.j_2(alignment)),
                shape,
                0L,
                0.0f,
                x0.b_2.b(composer, -917638293, ConfirmDialogContent(index, title, subtitle, onClick, content)),
                composer,
                1572864,
                60
            )
            a.a_2.s(composer)
        }
    }
}
