/*
 * Draws the given icon at 25 dp, tinted with the theme's onSurfaceVariant color, as leading
 * content for a text field body.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme

@Composable
internal fun BodyTextContent(icon: ImageVector) {
    // A null contentDescription makes the icon decorative, so screen readers skip it.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(25.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
