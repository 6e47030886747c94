/*
 * Wraps a painter as a composable lambda that draws it as a 25 dp icon with no content
 * description, tinted with the theme's onSurfaceVariant colour. VisibilityToggleButton uses it to
 * draw its show or hide icon.
 */
package registration.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

internal class AltLabelText(
    private val labelText: Painter
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            labelText,
            contentDescription = null,
            Modifier.size(25.dp),
            MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
