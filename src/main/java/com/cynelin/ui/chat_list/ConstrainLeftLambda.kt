/*
 * Constrains a ConstraintLayout child to start after an anchor that depends on archive mode. Its
 * top, end and bottom are linked to the parent, and its height fills the whole parent.
 */
package com.cynelin.ui.chat_list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

class ConstrainLeftLambda(
    private val `$isArchiveMode`: Boolean,
    private val `$checkbox`: ConstrainedLayoutReference,
    private val `$collectionStart`: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val constrainScope = p1 as ConstrainScope
        with(constrainScope) {
            val startRef = start
            // Outside archive mode the child starts after `$checkbox`; in archive mode it starts
            // after `$collectionStart` instead.
            if (!`$isArchiveMode`) {
                startRef.linkTo(`$checkbox`.end)
            } else {
                startRef.linkTo(`$collectionStart`.end)
            }
            val reference = parent
            top.linkTo(reference.top)
            end.linkTo(reference.end)
            bottom.linkTo(reference.bottom)
            // fillToConstraints makes the height equal the span between the top and bottom links.
            height = Dimension.fillToConstraints
        }
    }
}
