package app.forgotpassword

import z1.y_2

/**
 * Attached to the check icon only when text is entered and the error is empty.
 */
object CheckMarkSemantics : Function1<y_2, Unit> {
    override fun invoke(receiver: y_2) {
        z1.u_2.c(receiver, "registrationCheckMark")
    }
}
