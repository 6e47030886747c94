/*
 * Shows a button label as Text in the theme's tertiary colour and labelLarge style, callable only
 * inside a RowScope such as a button's content.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A reusable composable function for button labels.
 */
@Composable
internal fun RowScope.ButtonLabel(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.tertiary,
        style = MaterialTheme.typography.labelLarge
    )
}
