/*
 * Constrains a layout between two anchors: its top sits 3dp below anchorStart, its bottom 32dp
 * above anchorEnd, and it spans the parent's width.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainAnchorsToStartEnd(
    private val anchorStart: ConstrainedLayoutReference,
    private val anchorEnd: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(anchorStart.bottom, margin = 3.dp)
        scope.bottom.linkTo(anchorEnd.top, margin = 32.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // fillToConstraints stretches the width to the start and end links set above.
        scope.width = Dimension.fillToConstraints
    }

}
