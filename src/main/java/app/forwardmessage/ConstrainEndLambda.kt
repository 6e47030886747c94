/*
 * Places a composable 8dp after a given reference's end and centres it vertically in the parent.
 * With no end link, its width stays its own size.
 */
package app.forwardmessage

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndLambda(private val constraints: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(line: ConstrainScope) {
        line.apply {
            start.linkTo(constraints.end, margin = 8.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
