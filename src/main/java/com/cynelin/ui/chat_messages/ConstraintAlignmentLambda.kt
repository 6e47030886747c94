/*
 * Constraint block that links a composable's start, end and top to its parent, leaving the bottom
 * unconstrained.
 */
package com.cynelin.ui.chat_messages

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintAlignmentLambda : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        val itemRef = p1.parent
        val endAnchor = itemRef.end
        p1.end.linkTo(endAnchor)
        p1.start.linkTo(itemRef.start)
        p1.top.linkTo(itemRef.top)
    }
}
