package app.forgotpassword

import z1.y_2

object EmailFieldSemantics : Function1<y_2, Unit> {
    override fun invoke(receiver: y_2) {
        z1.u_2.c(receiver, "cynelinEmailForgot")
        // The tag is set through two separate semantics calls, so keep both strings identical.
        z1.r_2.s.a(receiver, z1.u_2.a[9], "cynelinEmailForgot")
    }
}
