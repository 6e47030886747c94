/*
 * Renders the row at a given index of items as a ChatOptionRow. Tapping the row passes that item
 * to onItemClick.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ListItemsRenderer(
    val items: List<ChatOptionItem>,
    val onItemClick: (ChatOptionItem) -> Unit,
    flags: Int
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must be within items' bounds, or the list lookup throws.
        val item = items[index]
        ChatOptionRow(
            item = item,
            onClick = {
                onItemClick(item)
            }
        )
    }
}
