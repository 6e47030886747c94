package com.cynelin.ui.chat_list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBlock(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        // Only this link follows reference; the other three always use the parent, so moving
        // reference shifts one side alone.
        constrainAs.top.linkTo(reference.bottom)
        val parent = constrainAs.parent
        constrainAs.bottom.linkTo(parent.bottom)
        constrainAs.start.linkTo(parent.start)
        constrainAs.end.linkTo(parent.end)
    }
}
