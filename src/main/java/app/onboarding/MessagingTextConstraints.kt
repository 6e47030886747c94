/*
 * Constraint block for a line that sits 8dp below the given reference and shares its end edge,
 * with a height that wraps its content.
 */
package app.onboarding

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class MessagingTextConstraints(val constraints: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(constraints.end)
        // The top follows the reference's bottom, so if the reference wraps onto more lines, this
        // element moves down with it.
        scope.top.linkTo(constraints.bottom, margin = 8.dp)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }
}
