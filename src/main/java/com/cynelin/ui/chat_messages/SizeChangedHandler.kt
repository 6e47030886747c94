/*
 * Converts a layout's measured pixel width to Dp with the given density and stores it in shared
 * state, e.g. 1080 px at density 3 gives 360 dp.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class SizeChangedHandler(
    private val dpWidthState: MutableState<Dp>,
    private val density: Density,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
        val widthPx = it.size.width
        dpWidthState.value = with(density) { widthPx.toDp() }
    }
}
