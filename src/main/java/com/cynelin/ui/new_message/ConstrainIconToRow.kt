/*
 * Anchors an element to its parent's bottom, centered horizontally between start and end.
 */
package com.cynelin.ui.new_message

import androidx.constraintlayout.compose.ConstrainScope

internal val ConstrainIconToRow: ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
