/*
 * Constrains a ConstraintLayout child between a start anchor that depends on archive mode and a
 * point 2 dp before the start of `$pinnedBadge`. Its height fills the parent.
 */
package com.cynelin.ui.chat_list

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

class ConstrainStartEndLambda(
    private val `$isArchiveMode`: Boolean,
    private val `$checkbox`: ConstrainedLayoutReference,
    private val `$collectionStart`: ConstrainedLayoutReference,
    private val `$pinnedBadge`: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val constrainScope = p1 as ConstrainScope
        with(constrainScope) {
            val startRef = start
            // Outside archive mode the start follows `$checkbox`; in archive mode it follows
            // `$collectionStart`.
            if (!`$isArchiveMode`) {
                startRef.linkTo(`$checkbox`.end)
            } else {
                startRef.linkTo(`$collectionStart`.end)
            }
            val reference = parent
            top.linkTo(reference.top)
            // The end is linked to the badge rather than to the parent, so horizontal placement is
            // measured against `$pinnedBadge`.
            end.linkTo(`$pinnedBadge`.start, 2.dp)
            bottom.linkTo(reference.bottom)
            // The height spans from the parent's top link to its bottom link.
            height = Dimension.fillToConstraints
        }
    }
}
