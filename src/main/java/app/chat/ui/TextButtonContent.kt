/*
 * Draws the given text as a pill-shaped label inside a RowScope. It uses the Material 3
 * surfaceVariant background, the primary text colour and the labelLarge style.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TextButtonContent(
    val text: String,
    val flags: Int
) {
    @Composable
    operator fun RowScope.invoke() {
        // The background is applied before the padding, so the pill covers the 24dp and 10dp
        // padding around the text. The 100dp corner radius is clamped to half the label's height,
        // which keeps the ends fully rounded.
        val modifier =
            Modifier
                .background(
                    MaterialTheme.colorScheme.surfaceVariant,
                    RoundedCornerShape(100.dp)
                ).padding(horizontal = 24.dp, vertical = 10.dp)
        Text(
            text = text,
            modifier = modifier,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
