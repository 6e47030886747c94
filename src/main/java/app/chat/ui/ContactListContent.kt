/*
 * Adds one lazy-list row per chat option and lets ListItemsRenderer build the content for each
 * row's index.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.ContactListContent(
    items: List<ChatOptionItem>,
    onItemClick: (ChatOptionType) -> Unit,
    selectedIndex: Int
) {
    items(
        count = items.size
    ) { index ->
        with(ListItemsRenderer(items, onItemClick, selectedIndex)) { invoke(index) }
    }
}
