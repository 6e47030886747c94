package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

/**
 * Stores the size of the layout it is attached to.
 */
internal class SizeChangeHandler(
    private val sizeState: MutableState<IntSize>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Size is in pixels and is overwritten on each call, so the state holds the latest
        // measured size.
        sizeState.value = it.size
    }
}
