/*
 * For a given scope, makes one call pairing its e with the held constraints' e, and two calls
 * pairing scope fields with fields of scope.c.
 */
package com.cynelin.ui.chat_messages

internal class ConstraintsBuilderLambda(private val constraints: t2.g_2) :
    (t2.f_2) -> Unit {

    override fun invoke(scope: t2.f_2) {
        ad.a_2.Z(scope.e, constraints.e, 0.0f, 6)
        val parent = scope.c
        qn.v_2.r(scope.d, parent.b, 0.0f, 6)
        qn.v_2.r(scope.f, parent.d, 0.0f, 6)
    }
}
