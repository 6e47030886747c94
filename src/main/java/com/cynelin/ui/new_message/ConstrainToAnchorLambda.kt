/*
 * Constraint block for ConstraintLayout that links one anchor of the constrained item to the
 * matching anchor of the given reference, and two anchors to the parent.
 */
package com.cynelin.ui.new_message

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToAnchorLambda(
    private val `$anchorRef`: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.e.linkTo(`$anchorRef`.e)
        scope.d.linkTo(scope.parent.b)
        scope.f.linkTo(scope.parent.d)
    }
}
