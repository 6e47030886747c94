package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A thin line between parts of a screen. ListDivider, SectionDivider, SettingsDivider, Separator,
 * LineDivider and SheetDivider are this function; the modifier may give it another size.
 */
@Composable
fun AppDivider(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.outlineVariant) {
    // The caller's size modifiers come first, so a height and 1dp width give a vertical line.
    Box(modifier.fillMaxWidth().height(1.dp).background(color))
}

/** Material's divider for callers that name it through this holder. */
object Dividers {
    @Composable
    fun Divider(modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.outlineVariant,
                thickness: Dp = 1.dp, startIndent: Dp = 0.dp) =
        androidx.compose.material.Divider(modifier, color, thickness, startIndent)
}
