/*
 * Composable label for the email field. It shows the localized email placeholder string and passes
 * labelState's current value into the text call, so a change to that state recomposes the label.
 */
package app.forgotpassword

import androidx.compose.material3.b0_2
import androidx.compose.material3.c0_2
import b2.z_2
import com.cynelin.R
import l0.g6_2
import q0.m1_2

class EmailLabel(val labelState: m1_2<z_2>) : Function2<q0.i_2, Int, Unit> {
    override fun invoke(composer: q0.i_2, changed: Int) {
        // When the bitmask test on changed and composer.u() both pass, composer.y() is called and
        // no text is emitted.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            g6_2.b(
                o1.c_2.B0(R.string.m3_registration_email_placeholder, composer), null,
                (composer.v(c0_2.a_5) as b0_2).o(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                labelState.value, composer, 0, 0, 65530
            )
        }
    }
}
