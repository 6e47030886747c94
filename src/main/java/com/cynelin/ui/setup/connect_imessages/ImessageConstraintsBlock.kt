/*
 * Constraint block for a ConstraintLayout child: pinned to the parent's top and start and placed
 * at least 16 dp above the back button, wrapping its content in both directions while the
 * constraints allow.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ImessageConstraintsBlock(
    private val backButton: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            top.linkTo(parent.top)
            bottom.linkTo(backButton.top, margin = 16.dp)
            start.linkTo(parent.start)
            width = Dimension.preferredWrapContent
            height = Dimension.preferredWrapContent
        }
    }
}
