/*
 * Sets up four references from the scope. scope.e and scope.g are each passed with parent.e to
 * a_2.Z, while scope.d with parent.b and scope.f with parent.d go to v_2.r. Every call uses 0.0f
 * and 6.
 */
package com.cynelin.ui.chat_messages

import app.util.a_2
import qn.v_2
import t2.f_2

internal object ConstraintsInitializer : (f_2) -> Unit {

    override fun invoke(scope: f_2) {
        val parent = scope.c
        val reference = scope.e
        val anchor = parent.e
        a_2.Z(reference, anchor, 0.0f, 6)
        val anchor2 = parent.b
        v_2.r(scope.d, anchor2, 0.0f, 6)
        val anchor3 = parent.d
        val reference3 = scope.f
        v_2.r(reference3, anchor3, 0.0f, 6)
        val anchor4 = parent.e
        val reference2 = scope.g
        a_2.Z(reference2, anchor4, 0.0f, 6)
    }
}
