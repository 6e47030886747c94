package com.cynelin.ui.new_message

object ContactsTypeTitleTextSemantics : (z1.y_2) -> Unit {
    override fun invoke(semantics: z1.y_2) {
        // Supplies the fixed label "ContactsTypeTitleText" through z1.u_2.c on every invocation.
        z1.u_2.c(semantics, "ContactsTypeTitleText")
    }
}
