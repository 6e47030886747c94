/*
 * Feeds the current message list into a lazy list scope, one item per message, each drawn by
 * MessageListItem with the shared menu, offset and selection state.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpOffset
import com.cynelin.peristance.room.entity.Message

/**
 * Adds one item per message to the list.
 */
internal class MessageListContent(
    private val messages: MutableState<List<Message>>,
    private val showMenu: MutableState<Boolean>,
    private val pressOffset: MutableState<Offset>,
    private val menuOffset: MutableState<DpOffset>,
    private val selectedIndex: MutableState<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The list is read once, so the item count, the content types and every item lambda index
        // the same snapshot.
        val value = messages.value
        scope.items(value.size, null, MessageContentType(value)) { index ->
            MessageListItem(value, index, showMenu, pressOffset, menuOffset, selectedIndex)
        }
    }
}
