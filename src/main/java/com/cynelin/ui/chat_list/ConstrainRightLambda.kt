/*
 * Constrains a ConstraintLayout child between a start anchor chosen by archive mode and the
 * parent's end. Its top and bottom are linked to the parent so that it is centered vertically.
 */
package com.cynelin.ui.chat_list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

class ConstrainRightLambda(
    private val `$isArchiveMode`: Boolean,
    private val `$archiveIcon`: ConstrainedLayoutReference,
    private val `$collectionStart`: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val constrainScope = p1 as ConstrainScope
        with(constrainScope) {
            val startRef = start
            // Outside archive mode the start follows `$archiveIcon`; in archive mode it follows
            // `$collectionStart`.
            if (!`$isArchiveMode`) {
                startRef.linkTo(`$archiveIcon`.end)
            } else {
                startRef.linkTo(`$collectionStart`.end)
            }
            val reference = parent
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
            end.linkTo(reference.end)
        }
    }
}
