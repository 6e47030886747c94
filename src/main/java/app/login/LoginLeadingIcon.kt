/*
 * Draws the given painter as a 25dp icon tinted with the theme's onSurfaceVariant color. Its
 * content description is null, which marks it as decorative, so accessibility services skip it.
 */
package app.login

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

class LoginLeadingIcon(
    private val iconPainter: Painter
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = iconPainter,
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
