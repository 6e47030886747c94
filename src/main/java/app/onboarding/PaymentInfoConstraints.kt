/*
 * Constraint block that pins an element to the bottom of the parent, 32dp up, and stretches it
 * between the parent's start and end.
 */
package app.onboarding

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object PaymentInfoConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // One margin shared by start and end keeps the element centred. With fillToConstraints its
        // width is the parent width minus 40dp.
        val horizontalMargin = 20.dp
        scope.start.linkTo(scope.parent.start, margin = horizontalMargin)
        scope.end.linkTo(scope.parent.end, margin = horizontalMargin)
        scope.bottom.linkTo(scope.parent.bottom, margin = 32.dp)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }
}
