/*
 * Renders the supplied icon at 25 dp in the onSurfaceVariant color as the leading visual for a
 * hint line.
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
internal fun HintTextContent(icon: ImageVector) {
    // The missing content description keeps accessibility services from announcing this purely
    // visual icon.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(25.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
