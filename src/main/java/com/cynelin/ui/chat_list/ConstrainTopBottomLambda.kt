/*
 * Pins a ConstraintLayout child to the parent's top-start corner and sizes it to its content in
 * both directions.
 */
package com.cynelin.ui.chat_list

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

class ConstrainTopBottomLambda : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val constrainScope = p1 as ConstrainScope
        with(constrainScope) {
            val reference = parent
            // No end or bottom link is made, so nothing pulls the child away from that corner.
            start.linkTo(reference.start)
            top.linkTo(reference.top)
            width = Dimension.wrapContent
            height = Dimension.wrapContent
        }
    }
}
