/*
 * Draws the given painter as a 25 dp icon tinted onSurfaceVariant; the null content description
 * leaves it without a spoken label.
 */
package registration.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.material.Icon
import androidx.compose.ui.unit.dp

@Composable
fun ErrorIconContent(iconPainter: Painter) {
    Icon(
        iconPainter,
        null,
        Modifier.size(25.dp),
        MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
