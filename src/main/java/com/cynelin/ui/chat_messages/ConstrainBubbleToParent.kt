/*
 * Constraint block that can be passed as a constrainAs lambda. It centres a bubble horizontally in
 * the parent.
 */
package com.cynelin.ui.chat_messages

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBubbleToParent(
    private val anchorRef: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        val parent = constrainScope.parent
        constrainScope.top.linkTo(parent.top)
        // The bottom links to the anchor's top, so the bubble sits above the anchor.
        constrainScope.bottom.linkTo(anchorRef.top)
        constrainScope.start.linkTo(parent.start)
        constrainScope.end.linkTo(parent.end)
    }
}
