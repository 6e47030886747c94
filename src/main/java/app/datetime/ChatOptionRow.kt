package app.datetime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * One option of a scheduled message as a list row, drawn as the options popup draws it: a divider
 * between rows (none above the first), then the option's icon and text; a tap runs onClick.
 */
@Composable
fun ChatOptionRow(index: Int, option: ScheduledMessageOption, onClick: () -> Unit) {
    if (index > 0) {
        Divider(color = MaterialTheme.colorScheme.outlineVariant, thickness = 1.dp, modifier = Modifier.fillMaxWidth())
    }
    PopupItem(
        icon = option.icon,
        text = option.text,
        textColor = option.textColor,
        modifier = Modifier.semantics { contentDescription = option.contentDescription }.clickable(onClick = onClick)
    )
}
