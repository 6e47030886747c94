/*
 * Constraint block that fills the vertical space between the back button's bottom and 4 dp above
 * the progress bar, linked from the parent's start to end; fillToConstraints makes the height
 * follow those two vertical links.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ImessageFooterConstraints(
    private val backButton: ConstrainedLayoutReference,
    private val pBar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            top.linkTo(backButton.bottom)
            bottom.linkTo(pBar.top, margin = 4.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            height = Dimension.fillToConstraints
        }
    }
}
