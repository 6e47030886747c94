/*
 * Shows a muted "Group name" placeholder only while the given name is empty, and otherwise emits
 * nothing.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme

@Composable
fun GroupNameLabel(name: String) {
    if (name.isEmpty()) {
        Text(
            text = "Group name",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
