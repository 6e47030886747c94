package com.cynelin.ui.chat_messages

import androidx.compose.ui.layout.Placeable

/** Places the measured child at the layout's top-left corner (LayoutMeasureLambda). */
internal class PlaceMeasured(private val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.place(0, 0) }
    }
}
