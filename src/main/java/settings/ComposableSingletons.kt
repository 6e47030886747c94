/*
 * Holds one lambda, built once, that takes the composer.y() branch when the changed bits and
 * composer.u() allow it, and otherwise passes on the back-arrow drawable.
 */
package settings

import a0.y1_2
import com.cynelin.R
import q0.f0_2
import q0.i_2
import y1.d_2

object ComposableSingletons {
    val backArrowIcon: x0.a_2 = x0.b_2.c(
        -2085599185,
        { composer: i_2, changed: Int ->
            if ((changed and 0xB) == 2 && composer.u()) {
                composer.y()
            } else {
                f0_2.a_5
                y1_2.a(d_2.a(R.drawable.ic_m3_back_arrow, composer), "", null, null, null, 0f, null, composer, 56, 124)
            }
        },
        false
    )
}
