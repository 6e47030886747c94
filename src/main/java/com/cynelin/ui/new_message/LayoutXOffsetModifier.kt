package com.cynelin.ui.new_message

import androidx.compose.ui.layout.Placeable

/**
 * Places [placeable] at x = [xOffset] + its width and y = -1.
 */
private class LayoutXOffsetModifier(
    private val xOffset: Int,
    private val placeable: Placeable
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        // xOffset 8 and width 30 give x = 38, y = -1.
        placeable.placeRelative(
            xOffset + placeable.width, -1
        )
    }
}
