package com.cynelin.ui.new_message

/**
 * Object form of a semantics block that passes the fixed label "unknownContactPhoneOrEmail" to
 * z1.u_2.c.
 */
object UnknownContactPhoneOrEmailSemantics : (z1.y_2) -> Unit {
    override fun invoke(semantics: z1.y_2) {
        z1.u_2.c(semantics, "unknownContactPhoneOrEmail")
    }
}
