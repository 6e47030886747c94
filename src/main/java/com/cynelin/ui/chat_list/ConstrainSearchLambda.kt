/*
 * Chooses the start anchor of a ConstraintLayout child from three flags, always with an 8 dp
 * margin. The child is centered vertically by linking its top and bottom to the parent.
 */
package com.cynelin.ui.chat_list

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

class ConstrainSearchLambda(
    private val `$isSearching`: Boolean,
    private val `$isFilterChecked`: Boolean,
    private val `$hasSelectedChats`: Boolean,
    private val `$pinnedBadge`: ConstrainedLayoutReference,
    private val `$unreadBadge`: ConstrainedLayoutReference,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val constrainScope = p1 as ConstrainScope
        with(constrainScope) {
            val startRef = start
            val reference = parent
            // The branches are tested in order, so searching overrides the other two flags. For
            // example, `$isSearching` true together with `$isFilterChecked` true still links the
            // child to the parent's start.
            when {
                `$isSearching` -> {
                    startRef.linkTo(reference.start, 8.dp)
                }
                // Either flag on its own moves the start behind `$unreadBadge`. Only when all
                // three flags are false does the start follow `$pinnedBadge`.
                `$isFilterChecked` || `$hasSelectedChats` -> {
                    startRef.linkTo(`$unreadBadge`.end, 8.dp)
                }
                else -> {
                    startRef.linkTo(`$pinnedBadge`.end, 8.dp)
                }
            }
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
        }
    }
}
