package com.cynelin.ui.new_message

import kotlin.jvm.internal.Ref

class UsernameSemantics(private val username: Ref.ObjectRef<String>) : (z1.y_2) -> Unit {
    override fun invoke(semantics: z1.y_2) {
        // Reads username.element on every call, so later reassignments of the ref are reflected.
        z1.u_2.c(semantics, "username = ${username.element}")
    }
}
