package app.forgotpassword

import z1.y_2

/**
 * Tag for the reset button that ForgotPasswordScreen builds.
 */
object ForgotPasswordButtonSemantics : Function1<y_2, Unit> {
    override fun invoke(receiver: y_2) {
        z1.u_2.c(receiver, "forgotPasswordButton")
    }
}
