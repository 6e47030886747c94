/*
 * Constraint block for the logo: 18dp from the parent's start, top-aligned with the given
 * reference, at a fixed 131 by 130 dp.
 */
package app.onboarding

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class LogoConstraints(val constraints: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 18.dp)
        scope.top.linkTo(constraints.top)
        // Linking the end to the reference's start, 16dp off, keeps the logo on the start side of
        // that element instead of overlapping it.
        scope.end.linkTo(constraints.start, margin = 16.dp)
        scope.width = Dimension.value(131.dp)
        scope.height = Dimension.value(130.dp)
    }
}
