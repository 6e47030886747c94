package com.cynelin.ui.new_message

import kotlin.jvm.internal.Ref

class RemoveContactChipSemantics(private val removedContact: Ref.ObjectRef<String>) : (z1.y_2) -> Unit {
    override fun invoke(semantics: z1.y_2) {
        // The label embeds removedContact.element as read at call time, not at construction.
        z1.u_2.c(semantics, "removeContactChip = ${removedContact.element}")
    }
}
