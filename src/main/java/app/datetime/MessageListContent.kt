/*
 * Fills a lazy list with one ScheduledMessageItem per MessageUI. Each item gets its row position,
 * its text, the shared theme state and a label formatted from its timestamp. Each row's two
 * callbacks close over that row's message: sending reports its id and timestamp, and changing
 * reports its id.
 */
package app.datetime

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import changetheme.ThemeMode
import dateutil.toTimeLabel
import ui.MessageUI

class MessageListContent(
    private val messages: List<MessageUI>,
    private val themeState: State<ThemeMode>,
    private val index: Int,
    private val onSend: (String, Long) -> Unit,
    private val onChange: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.run {
            items(
                count = messages.size,
                key = null,
                contentType = { messages[it]; null }
            ) { index ->
                val message = messages[index]
                ScheduledMessageItem(
                    index,
                    message.text,
                    themeState,
                    message.timestamp.toTimeLabel(),
                    { onSend(message.id, message.timestamp) },
                    { onChange(message.id) },
                )
            }
        }
    }
}
