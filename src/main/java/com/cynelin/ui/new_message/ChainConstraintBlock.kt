package com.cynelin.ui.new_message

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Places the element below [startRef] and above [endRef], spanning the parent's width,
 * and stretches its height to fill the space between them.
 */
class ChainConstraintBlock(
    private val startRef: ConstrainedLayoutReference,
    private val endRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        val startAnchor = startRef.bottom
        constraints.top.linkTo(startAnchor)
        val startAnchor2 = constraints.parent
        constraints.start.linkTo(startAnchor2.start)
        constraints.end.linkTo(startAnchor2.end)
        val endAnchor = endRef.top
        constraints.bottom.linkTo(endAnchor)
        // fillToConstraints is what stretches the height across the gap from startRef.bottom to
        // endRef.top. Without it, the element wraps its content and is centred between the
        // anchors.
        constraints.height = Dimension.fillToConstraints
    }
}
