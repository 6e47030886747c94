/*
 * Pins a composable 8dp in from the parent's start and to the parent's top, leaving its end and
 * bottom unconstrained.
 */
package app.forwardmessage

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopLambda : (ConstrainScope) -> Unit {
    override fun invoke(line: ConstrainScope) {
        line.apply {
            start.linkTo(parent.start, margin = 8.dp)
            top.linkTo(parent.top)
        }
    }
}
