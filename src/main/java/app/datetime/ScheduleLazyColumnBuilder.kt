/*
 * Emits one ChatOptionRow per ScheduledMessageOption into a lazy list. Each row gets a
 * SelectionCallback built from onMessageSelected and that row's option.
 */
package app.datetime

import androidx.compose.foundation.lazy.LazyListScope

class ScheduleLazyColumnBuilder(
    private val messages: List<ScheduledMessageOption>,
    private val onMessageSelected: (MessageOptionType) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.run {
            items(
                count = messages.size,
                key = null,
                contentType = messages::get
            ) { index ->
                val message = messages[index]
                ChatOptionRow(index, message, SelectionCallback(onMessageSelected, message))
            }
        }
    }
}
