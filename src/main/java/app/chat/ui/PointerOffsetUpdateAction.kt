/*
 * Layout callback that stores a node's measured size and then marks the node visible.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class PointerOffsetUpdateAction(
    val offsetState: MutableState<IntSize?>,
    val visibleState: MutableState<Boolean>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The size is written before visibility is set, so code that reacts to visible being true
        // already finds a non-null size.
        offsetState.value = coordinates.size
        visibleState.value = true
    }
}
