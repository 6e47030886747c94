/*
 * Adds one lazy-list row for each string. Every row shares countState and expanded, so a change to
 * the count is seen by all rows.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class UserListLazyContent(
    private val items: List<String>,
    private val countState: MutableState<Int>,
    private val expanded: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The count equals items.size, so items[index] stays in range. An empty list adds nothing.
        lazyColumn.items(items.size, null, ItemAccessor(items)) { index ->
            TransferModeItems(items[index], items, countState, expanded)
        }
    }
}
