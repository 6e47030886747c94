/*
 * Shows one text in a column, using errorText or the err_occurred string when errorText is null,
 * colored colorWhite and given ContentDescriptionSemantics(retryLabel). After the skip check it
 * builds the column policy from d0.e_2.j(4) and an alignment. It then runs the node setup: the x
 * check, B or A, and three n0 updates. Next it emits the text through l0.g6_2.b and ends with
 * a.a_2.s.
 */
package app.chat.ui

class ErrorMessageContent(
    flags: Int,
    private val errorText: String?,
    private val retryLabel: String
) : Function2<q0.i_2, Int, Unit> {

    override fun invoke(composer: q0.i_2, changed: Int) {
        // Nothing to recompose when the inputs are unchanged
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            val companion = b1.f_2.a_2.a
            val baseModifier = d0.a2_2.s(d0.a2_2.i(vd.b_2.d0(companion, 8)))
            val columnModifier = baseModifier.M(b1.h(3.0f))
            val arrangement = d0.e_2.j(4)
            val horizontalAlignment = b1.a_2.a_3.n
            composer.f(-483455358)
            val measurePolicy = d0.s_2.a(arrangement, horizontalAlignment, composer)
            composer.f(-1323940314)
            val density = composer.v(androidx.compose.ui.platform.j1_2.e_4) as p2.c_2
            val layoutDirection = composer.v(androidx.compose.ui.platform.j1_2.k_3) as p2.l_2
            val viewConfiguration =
                composer.v(androidx.compose.ui.platform.j1_2.p_3) as androidx.compose.ui.platform.a3_2
            val nodeFactory = v1.e_2.a_2.b_5
            val materialized = t1.s_2.b(columnModifier)
            // If composer.x() is not a q0.d_2, vd.b_2.R() runs and a NullPointerException is
            // thrown.
            if (composer.x() !is q0.d_2) {
                vd.b_2.R()
                throw NullPointerException()
            }
            composer.t()
            // composer.n() picks the branch: B receives nodeFactory, otherwise A is called with no
            // arguments.
            if (composer.n()) {
                composer.B(nodeFactory)
            } else {
                composer.A()
            }
            composer.w()
            // Each of the three values read above goes to n0 with its own v1.e_2.a_2 key.
            ad.a_2.n0(composer, measurePolicy, v1.e_2.a_2.e_4)
            ad.a_2.n0(composer, density, v1.e_2.a_2.d_4)
            ad.a_2.n0(composer, layoutDirection, v1.e_2.a_2.f)
            ai.d_2.r(
                0,
                materialized,
                a.a_2.l(composer, viewConfiguration, v1.e_2.a_2.g, composer),
                composer,
                2058660585,
                -1597633403
            )
            // Only a null errorText falls back to the resource; a non-null one, even if empty, is
            // shown as is.
            val text = this.errorText ?: o1.c_2.B0(com.cynelin.R.string.err_occurred, composer)
            composer.G()
            val textColor = y1.b_2.a(com.cynelin.R.color.colorWhite, composer)
            composer.f(1157296644)
            val labelChanged = composer.J(retryLabel)
            var semantics = composer.g()
            // A new ContentDescriptionSemantics is built only when composer.J(retryLabel) is true
            // or the read returns the sentinel; otherwise the earlier object is reused.
            if (labelChanged || semantics == q0.i_2.a_2.a) {
                semantics = ContentDescriptionSemantics(retryLabel)
                composer.C(semantics)
            }
            composer.G()
            @Suppress("UNCHECKED_CAST")
            val textModifier = a4.a_2.O0(companion, false, semantics as (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit)
            l0.g6_2.b(
                text, textModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131064
            )
            a.a_2.s(composer)
        }
    }
}
