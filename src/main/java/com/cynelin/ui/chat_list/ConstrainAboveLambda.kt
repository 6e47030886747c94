/*
 * Places a ConstraintLayout child so that it starts right after the end of `$collectionStart`. Its
 * top and bottom are both linked to the parent, which centers it vertically at the default bias.
 */
package com.cynelin.ui.chat_list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

class ConstrainAboveLambda(
    private val `$collectionStart`: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val constrainScope = p1 as ConstrainScope
        with(constrainScope) {
            start.linkTo(`$collectionStart`.end)
            val reference = parent
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
        }
    }
}
