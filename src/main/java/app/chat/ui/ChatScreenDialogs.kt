package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.work.WorkManager
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.ui.chat_messages.ChatMessagesShowDialogAction
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import com.cynelin.ui.chat_messages.ChatScreenEvent
import com.cynelin.ui.chat_messages.DateTimePickedHandler
import com.cynelin.ui.chat_messages.EditMessageTextHandler
import com.cynelin.ui.chat_messages.SchedulePickerCallback
import schedule.EditScheduledMessageDialog
import schedule.ScheduleDateTimeDialog
import schedule.ScheduleOptionsDialog
import schedule.ScheduledMessagesDialog
import schedule.scheduleOptionsFor
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The chat screen's schedule dialogs, drawn by the view model's dialog event: the suggested send
 * times (or a time of the user's own) for the message being written, the custom date and time
 * picker, the chat's scheduled messages, and the editor of one scheduled message.
 */
@Composable
fun ChatScreenDialogs(viewModel: ChatMessagesViewModel) {
    val context = LocalContext.current
    val theme = remember { mutableStateOf(viewModel.chatSettings) }
    val pickerVisible = remember { mutableStateOf(false) }
    val rescheduled = remember { mutableStateOf(false) }
    val editing: MutableState<Pair<Boolean, String?>> = remember { mutableStateOf(false to null) }
    val messages = viewModel.messageListState.value.data ?: emptyList()
    when (viewModel.dialogState.value) {
        is ChatScreenEvent.ScheduleMessagePredefinedTermsEvent -> {
            // The same preset times of day as the new-message screen: 6:00, 17:00 and 20:00.
            val options = remember {
                scheduleOptionsFor(listOf(6, 17, 20).map { LocalTime.now().withHour(it).withMinute(0) })
            }
            ScheduleOptionsDialog(
                options, { viewModel.setDialog(null) }, DateTimePickedHandler(pickerVisible, viewModel),
                viewModel.scheduleError.value ?: LocalDateTime.now(),
                SchedulePickerCallback(context, rescheduled, pickerVisible, viewModel), theme
            )
        }
        is ChatScreenEvent.ScheduleMessageCustomTermEvent -> ScheduleDateTimeDialog(
            viewModel.scheduleError.value ?: LocalDateTime.now(), { viewModel.setDialog(null) },
            SchedulePickerCallback(context, rescheduled, pickerVisible, viewModel)
        )
        is ChatScreenEvent.ScheduledMessagesListEvent -> ScheduledMessagesDialog(
            messages.filter { it.deliveryStatus == MessageStatus.SCHEDULED }.sortedBy { it.timestamp },
            theme,
            { viewModel.setDialog(null) },
            { id -> viewModel.setDialog(null); editing.value = true to id },
            { id, timestamp ->
                viewModel.setScheduleInfo(id, timestamp)
                viewModel.setDialog(ChatScreenEvent.ScheduleMessageCustomTermEvent())
            },
            { id ->
                WorkManager.getInstance(context).cancelUniqueWork(id)
                viewModel.toggleChatSelection(id, true)
                viewModel.deleteSelectedMessages()
            }
        )
        else -> {}
    }
    val editedId = editing.value.second
    if (editing.value.first && editedId != null) {
        EditScheduledMessageDialog(
            messages.firstOrNull { it.id == editedId }?.text ?: "", theme.value,
            ChatMessagesShowDialogAction(editing, viewModel), EditMessageTextHandler(viewModel, editedId, editing), {}
        )
    }
}
