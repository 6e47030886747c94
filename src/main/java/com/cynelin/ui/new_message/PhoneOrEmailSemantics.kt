package com.cynelin.ui.new_message

import z1.u_2
import z1.y_2

class PhoneOrEmailSemantics(private val phoneOrEmail: String) : Function1<y_2, Unit> {
    override fun invoke(semantics: y_2) {
        // The text embeds phoneOrEmail verbatim, so it differs for each contact.
        u_2.c(semantics, "phoneOrEmail = $phoneOrEmail")
    }
}
