/*
 * Overrides three Material corner shapes: small and medium get 4 dp rounded corners, and large
 * gets a zero-percent radius, so its corners are square.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

object SpacingDefaults {
    // extraSmall and extraLarge keep their defaults
    val spacing = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(0),
    )
}
