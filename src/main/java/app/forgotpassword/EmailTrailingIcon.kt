/*
 * Trailing icon for the email field, chosen from the shared enteredEmail and emailError states.
 * While the field is empty nothing is drawn. Otherwise a non-empty error draws the cross icon, an
 * empty error draws the check icon tagged with CheckMarkSemantics, and a null error draws nothing.
 */
package app.forgotpassword

import androidx.compose.material3.b0_2
import androidx.compose.material3.c0_2
import d0.a2_2
import l0.v1_2
import q0.m1_2

class EmailTrailingIcon(
    val enteredEmail: m1_2<String>,
    val emailError: m1_2<String?>,
    val crossIcon: j1.c_2,
    val checkIcon: j1.c_2,
) : Function2<q0.i_2, Int, Unit> {
    override fun invoke(composer: q0.i_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            // No icon until something has been typed
            if (enteredEmail.value != "") {
                val emailError = this.emailError
                val error = emailError.value
                val modifierCompanion = b1.f_2.a_2.a
                // A non-null, non-empty error selects the cross icon, tinted with the b() color.
                if (error != null && emailError.value != "") {
                    composer.f(507757366)
                    val errorColor = (composer.v(c0_2.a_5) as b0_2).b()
                    val iconModifier = a2_2.p(modifierCompanion, 25f)
                    v1_2.a(crossIcon, null, iconModifier, errorColor, composer, 440, 0)
                    composer.G()
                } else if (emailError.value != null) {
                    composer.f(507757814)
                    val checkColor = (composer.v(c0_2.a_5) as b0_2).v()
                    val iconModifier = a4.a_2.O0(a2_2.p(modifierCompanion, 25f), false, CheckMarkSemantics)
                    v1_2.a(checkIcon, null, iconModifier, checkColor, composer, 56, 0)
                    composer.G()
                } else {
                    composer.f(507758324)
                    composer.G()
                }
            }
        }
    }
}
