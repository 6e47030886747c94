/*
 * Constraint block that places a composable between two references. It sits below the first one's
 * bottom and above the second one's top, with a 5 dp gap. It spans the parent horizontally from
 * start to end.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

internal class ConstrainAsLayoutBlock(
    private val firstRef: ConstrainedLayoutReference,
    private val secondRef: ConstrainedLayoutReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        val firstAnchor = firstRef.bottom
        constrainScope.top.linkTo(firstAnchor)
        val secondAnchor = secondRef.top
        // The 5 dp margin applies only to this bottom link.
        constrainScope.bottom.linkTo(secondAnchor, 5.dp)
        val centerRef = constrainScope.parent
        val centerBottom = centerRef.start
        constrainScope.start.linkTo(centerBottom)
        constrainScope.end.linkTo(centerRef.end)
        constrainScope.a(t2.v_2(t2.q_2.a))
    }
}
