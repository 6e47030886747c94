/*
 * Icon button that flips a shared Boolean state on each click. It shows visibleIcon while the
 * state is true and hiddenIcon while it is false, tinted onSurfaceVariant at 25 dp.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme

@Composable
internal fun VisibilityToggleContent(
    visibleIcon: ImageVector,
    hiddenIcon: ImageVector,
    visibilityState: MutableState<Boolean>
) {
    // Reading visibilityState.value here subscribes this composable, so each toggle recomposes it
    // and swaps the icon.
    val iconRes = if (visibilityState.value) visibleIcon else hiddenIcon
    // The click lambda is remembered per visibilityState, so recompositions reuse it, and passing
    // a different state object builds a new one.
    IconButton(
        onClick = remember(visibilityState) {
            { visibilityState.value = !visibilityState.value }
        }
    ) {
        Icon(
            imageVector = iconRes,
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
