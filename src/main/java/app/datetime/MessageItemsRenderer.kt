package app.datetime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import changetheme.ThemeMode
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import ui.MessageUI
import util.toLocalDateTime

/**
 * One row of the scheduled-messages list: the message's text and send time. Its edit option
 * hands the message's id and current send time to onEdit, its delete option the id to onDelete.
 */
@Composable
fun MessageItemsRenderer(
    message: MessageUI,
    state: State<ThemeMode>,
    options: List<User>,
    viewModel: ChatMessagesViewModel,
    onEdit: (String, Long) -> Unit,
    onDelete: (String) -> Unit,
) {
    ScheduledMessageItem(
        id = 0,
        messageText = message.text,
        selectedTheme = state,
        scheduledDateTime = toLocalDateTime(message.timestamp),
        onRescheduleMessage = { onEdit(message.id, message.timestamp) },
        onDeleteScheduledMessage = { onDelete(message.id) },
        users = options,
        model = viewModel,
    )
}
