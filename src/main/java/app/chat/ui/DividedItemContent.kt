/*
 * Renders one slot of a dot-style page indicator inside a lazy list, given the selected index and
 * the total count. Each call draws an 8 dp dot, filled for the selected index and painted by the
 * DotIndicatorCanvas draw block otherwise, then adds a spacer unless the slot is the last.
 */
package app.chat.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Indicator item: a filled dot for the selected index, a drawn dot for the others.
 */
internal class DividedItemContent(
    private val selectedIndex: Int,
    private val itemCount: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Only an exact match fills the dot, so an out-of-range selectedIndex leaves every dot
        // unfilled.
        if (index == selectedIndex) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
        } else {
            Box(
                modifier = Modifier
                    .size(8.dp)
            ) {
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = DotIndicatorCanvas
                )
            }
        }

        // Then add spacing after all items except the last one
        if (index != itemCount - 1) {
            // The spacer has no size of its own, so 4 dp of padding on each side makes an 8 dp
            // gap. With itemCount 3, indices 0 and 1 get a gap and index 2 does not.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
            )
        }
    }
}
