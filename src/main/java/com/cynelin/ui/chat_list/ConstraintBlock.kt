package com.cynelin.ui.chat_list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBlock(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        // Only this link follows reference; the other three always use constrainAs.c, so moving
        // reference shifts one side alone.
        ad.a_2.Z(constrainAs.e, reference.e, 0.0f, 6)
        val parent = constrainAs.c
        ad.a_2.Z(constrainAs.g, parent.e, 0.0f, 6)
        qn.v_2.r(constrainAs.d, parent.b, 0.0f, 6)
        qn.v_2.r(constrainAs.f, parent.d, 0.0f, 6)
    }
}
