/*
 * Constraint block for a bottom button that spans the width: start and end are linked to the
 * parent with matching 20dp margins, and the bottom sits 32dp above the parent's bottom.
 */
package app.forgotpassword

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object BottomButtonConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        val parent = constraints.parent
        val parentStart = parent.start
        val margin = 20.dp
        constraints.start.linkTo(parentStart, margin)
        constraints.end.linkTo(parent.end, margin)

        constraints.bottom.linkTo(parent.bottom, 32.dp)

        // fillToConstraints makes the width stretch between the two 20dp links, while the height
        // follows the content.
        constraints.width = Dimension.fillToConstraints
        constraints.height = Dimension.wrapContent
    }
}
