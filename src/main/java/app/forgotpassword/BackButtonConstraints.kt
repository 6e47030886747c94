/*
 * Constraint block that pins a back button 16dp below the parent's top and 20dp in from the
 * parent's start, and lets the button take its own content size in both directions.
 */
package app.forgotpassword

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object BackButtonConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        val parent = constraints.parent
        val parentTop = parent.top
        constraints.top.linkTo(parentTop, 16.dp)
        constraints.start.linkTo(parent.start, 20.dp)

        val dimension = Dimension.wrapContent
        constraints.width = dimension
        constraints.height = dimension
    }
}
