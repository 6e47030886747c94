/*
 * Builds the constraint block for a message element. It links the element to a reference taken
 * from the scope and to anchorRef, passes two values built through t2 to the scope, then links top
 * and bottom to the reference with a gap on one side only.
 */
package app.chat.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Ref
import ui.MessageUI

class ConstraintAlignLambda(
    private val offset: Ref.FloatRef,
    private val anchorRef: ConstrainedLayoutReference,
    private val layoutState: MessageUI,
    private val spacing: Float,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        val reference = constrainScope.c
        val startAnchor = reference.c
        // offset is a Ref, so its value is read each time the block runs. The link is shifted back
        // by 50, so an offset of 120 gives 70.
        ad.a_2.Z(constrainScope.e, startAnchor, offset.element - 50, 4)
        val endAnchor = anchorRef.c
        ad.a_2.Z(constrainScope.g, endAnchor, 0.0f, 6)
        constrainScope.b(t2.v_2(t2.t_2.a))
        constrainScope.a(t2.v_2(t2.s_2(46)))
        val isCurrentUser = layoutState.isCurrentUser
        val startTop = reference.b
        val startBottom = reference.d
        val top = constrainScope.d
        val bottom = constrainScope.f
        // The flag decides which side gets the spacing.
        if (isCurrentUser) {
            // For the current user, top gets no gap and bottom gets spacing.
            qn.v_2.r(top, startTop, 0.0f, 6)
            qn.v_2.r(bottom, startBottom, spacing, 4)
        } else {
            // For other users it is the reverse: bottom gets no gap and top gets spacing.
            qn.v_2.r(bottom, startBottom, 0.0f, 6)
            qn.v_2.r(top, startTop, spacing, 4)
        }
    }
}
