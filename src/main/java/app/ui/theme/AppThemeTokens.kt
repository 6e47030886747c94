package app.ui.theme

import androidx.compose.material3.y4_2
import b2.z_2
import com.cynelin.R
import g2.a0_2
import g2.r_2
import g2.s_2
import p0.p_2

object AppThemeTokens {
    /**
     * Assigned exactly once in init, as a val must be before the object is used.
     */
    val typography: y4_2

    init {
        // Each of the four Inter font files is registered with its own weight.
        val interFamily = s_2(
            listOf(
                r_2.a(R.font.inter_regular, a0_2.y, 12),
                r_2.a(R.font.inter_medium, a0_2.z, 12),
                r_2.a(R.font.inter_semi_bold, a0_2.A, 12),
                r_2.a(R.font.inter_bold, a0_2.B, 12)
            )
        )

        // Only the first two styles use this weight; the third uses a0_2.y.
        val normalWeight = a0_2.e

        // The fifteen styles are positional, so their order must match y4_2's parameters. Each
        // pairs a size with a line height, for example 57 with 64 and 11 with 16. Only the styles
        // with letter spacing 0.15 and 0.1 end in 4128601 rather than 4128729.
        typography = y4_2(
            z_2.a(p_2.d, 0L, o1.c_2.S(57), normalWeight, interFamily, 0L, null, o1.c_2.S(64), null, 4128729),
            z_2.a(p_2.e, 0L, o1.c_2.S(45), normalWeight, interFamily, 0L, null, o1.c_2.S(52), null, 4128729),
            z_2.a(p_2.f, 0L, o1.c_2.S(36), a0_2.y, interFamily, 0L, null, o1.c_2.S(44), null, 4128729),
            z_2.a(p_2.h, 0L, o1.c_2.S(32), a0_2.z, interFamily, 0L, null, o1.c_2.S(40), null, 4128729),
            z_2.a(p_2.h, 0L, o1.c_2.S(28), a0_2.B, interFamily, 0L, null, o1.c_2.S(36), null, 4128729),
            z_2.a(p_2.i, 0L, o1.c_2.S(24), a0_2.B, interFamily, 0L, null, o1.c_2.S(32), null, 4128729),
            z_2.a(p_2.m, 0L, o1.c_2.S(22), a0_2.B, interFamily, 0L, null, o1.c_2.S(28), null, 4128729),
            z_2.a(p_2.n, 0L, o1.c_2.S(16), a0_2.A, interFamily, o1.c_2.R(0.15), null, o1.c_2.S(24), null, 4128601),
            z_2.a(p_2.o, 0L, o1.c_2.S(14), a0_2.A, interFamily, o1.c_2.R(0.1), null, o1.c_2.S(20), null, 4128601),
            z_2.a(p_2.a, 0L, o1.c_2.S(16), a0_2.y, interFamily, 0L, null, o1.c_2.S(24), null, 4128729),
            z_2.a(p_2.b, 0L, o1.c_2.S(14), a0_2.y, interFamily, 0L, null, o1.c_2.S(20), null, 4128729),
            z_2.a(p_2.c, 0L, o1.c_2.S(12), a0_2.y, interFamily, 0L, null, o1.c_2.S(16), null, 4128729),
            z_2.a(p_2.j, 0L, o1.c_2.S(14), a0_2.A, interFamily, 0L, null, o1.c_2.S(20), null, 4128729),
            z_2.a(p_2.k, 0L, o1.c_2.S(12), a0_2.A, interFamily, 0L, null, o1.c_2.S(16), null, 4128729),
            z_2.a(p_2.l, 0L, o1.c_2.S(11), a0_2.A, interFamily, 0L, null, o1.c_2.S(16), null, 4128729)
        )
    }
}
