package com.cynelin.ui.new_message

import androidx.compose.ui.layout.Placeable

/**
 * Places [placeable] at x = its width - 20 and y = -35.
 */
private class LayoutOffsetModifier(
    private val placeable: Placeable
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        // Width 60 gives x = 40, y = -35; negative y lies above the origin.
        placeable.placeRelative(placeable.width - 20, -35)
    }
}
