/*
 * A constraint lambda that pins an element to its parent's top, start and end, then makes one
 * further call.
 */
package com.cynelin.ui.new_message

import t2.ConstrainScope

internal val ConstrainAsEndRow =
    {
            constrainAs: ConstrainScope ->
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            b(t2.v_2(t2.r_2.a))
        }
    }
