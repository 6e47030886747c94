/*
 * Places a ConstraintLayout child 8 dp after the end of `$collectionStart`, pinned to the parent's
 * top and sized to its own content in both directions.
 */
package com.cynelin.ui.chat_list

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

class ConstrainBelowLambda(
    private val `$collectionStart`: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val constrainScope = p1 as ConstrainScope
        with(constrainScope) {
            start.linkTo(`$collectionStart`.end, 8.dp)
            val reference = parent
            // Only the top is linked, so the child sits at the parent's top edge instead of being
            // centered vertically.
            top.linkTo(reference.top)
            width = Dimension.wrapContent
            height = Dimension.wrapContent
        }
    }
}
