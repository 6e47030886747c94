/*
 * Constraint block that pins an element 37dp in from the parent's end and 29dp down from its top,
 * sized to its content. The other paywall body elements hang off this one.
 */
package app.onboarding

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ThankYouTextConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, margin = 37.dp)
        scope.top.linkTo(scope.parent.top, margin = 29.dp)
        scope.width = Dimension.wrapContent
        scope.height = Dimension.wrapContent
    }
}
