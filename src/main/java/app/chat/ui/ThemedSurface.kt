/*
 * Draws a Material divider with theme defaults: the divider colour at half alpha and 0.5dp thick.
 */
package app.chat.ui

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.LocalColorScheme

@Composable
fun ThemedSurface(
    modifier: Modifier = Modifier,
    color: Color = LocalColorScheme.current.dividerColor.value.copy(alpha = 0.5f),
    tonalElevation: Dp = 0.5.dp,
    shadowElevation: Dp = 0.dp,
) {
    // Arguments go by position, so tonalElevation becomes the divider's thickness and
    // shadowElevation its start indent.
    Divider(modifier, color, tonalElevation, shadowElevation)
}
