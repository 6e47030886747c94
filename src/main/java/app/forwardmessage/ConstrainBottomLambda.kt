/*
 * Places a composable in a ConstraintLayout, running 8dp after a given reference to 4dp before the
 * parent's end, centred vertically in the parent.
 */
package app.forwardmessage

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainBottomLambda(val constraints: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(line: ConstrainScope) {
        line.apply {
            start.linkTo(constraints.end, margin = 8.dp)
            end.linkTo(parent.end, margin = 4.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // The width stretches to fill the space between the start and end links.
            width = Dimension.fillToConstraints
        }
    }
}
