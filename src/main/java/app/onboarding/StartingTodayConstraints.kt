/*
 * Constraint block that centres an element horizontally in the parent and puts it 16dp below the
 * given reference, with a height that wraps its content.
 */
package app.onboarding

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class StartingTodayConstraints(val constraints: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        // As the reference grows taller, this element is pushed further down.
        scope.top.linkTo(constraints.bottom, margin = 16.dp)
        scope.start.linkTo(scope.parent.start)
        scope.height = Dimension.wrapContent
    }
}
