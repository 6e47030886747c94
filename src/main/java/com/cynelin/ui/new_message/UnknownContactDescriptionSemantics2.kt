package com.cynelin.ui.new_message

object UnknownContactDescriptionSemantics2 : (z1.y_2) -> Unit {
    override fun invoke(semantics: z1.y_2) {
        // Supplies the fixed label "unknownContactDescription" through z1.u_2.c on every
        // invocation.
        z1.u_2.c(semantics, "unknownContactDescription")
    }
}
