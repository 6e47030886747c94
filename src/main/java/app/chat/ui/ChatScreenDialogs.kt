package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.work.WorkManager
import app.datetime.showDateTimeDialog
import app.datetime.showScheduledMessagesSheet
import com.cynelin.R
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageStatus
import app.repository.deleteChatAndChatMessages
import com.cynelin.ui.chat_messages.ChangeChatImageCoroutine
import com.cynelin.ui.chat_messages.ChatMessagesShowDialogAction
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import com.cynelin.ui.chat_messages.ChatScreenEvent
import com.cynelin.ui.chat_messages.DateTimePickedHandler
import com.cynelin.ui.chat_messages.EditMessageTextHandler
import com.cynelin.ui.chat_messages.SchedulePickerCallback
import components.EditGroupDialog
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import schedule.EditScheduledMessageDialog
import schedule.ScheduleOptionsDialog
import schedule.scheduleOptionsFor
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The chat screen's dialogs, drawn by the view model's dialog event: the suggested send times (or
 * a time of the user's own) for the message being written, the custom date and time picker, the
 * chat's scheduled messages, the editor of one scheduled message, the failed messages' options,
 * and a group's edit and leave dialogs (onLeft runs once the group is left).
 */
@Composable
fun ChatScreenDialogs(viewModel: ChatMessagesViewModel, onLeft: () -> Unit = {}) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val theme = remember { mutableStateOf(viewModel.chatSettings) }
    val pickerVisible = remember { mutableStateOf(false) }
    val rescheduled = remember { mutableStateOf(false) }
    val editing: MutableState<Pair<Boolean, String?>> = remember { mutableStateOf(false to null) }
    val messages = viewModel.messageListState.value.data ?: emptyList()
    when (val dialog = viewModel.dialogState.value) {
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
        is ChatScreenEvent.ScheduleMessageCustomTermEvent -> showDateTimeDialog(
            viewModel.scheduleError.value ?: LocalDateTime.now(), { viewModel.setDialog(null) },
            SchedulePickerCallback(context, rescheduled, pickerVisible, viewModel)
        )
        is ChatScreenEvent.ScheduledMessagesListEvent -> showScheduledMessagesSheet(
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
        is ChatScreenEvent.FailedMessagesEvent -> FailedMessagesDialog(viewModel, dialog.chatId ?: "")
        // A group's new name is stored, and its picture when another was picked.
        is ChatScreenEvent.EditGroupChat -> EditGroupDialog(dialog.chatImageUri, dialog.chatName ?: "", stringResource(R.string.confirm), { name, uri ->
            viewModel.setDialog(null)
            scope.launch {
                viewModel.chatRepository.renameChat(dialog.chatId ?: "", name)
                viewModel.mutableCurrentChat.update { it?.copy(chatName = name) }
                if (uri != null && uri != dialog.chatImageUri) ChangeChatImageCoroutine(context, uri, viewModel, dialog.chatId ?: "")()
            }
        }, { viewModel.setDialog(null) })
        // Leaving asks first, then removes the group and its messages from the phone and goes back.
        is ChatScreenEvent.LeaveGroup -> Dialog(onDismissRequest = { viewModel.setDialog(null) }) {
            ConfirmDialogContent(stringResource(R.string.leave_group_question), stringResource(R.string.chat_option_leave_group), { viewModel.setDialog(null) }) {
                viewModel.setDialog(null)
                viewModel.messageRepository.deleteChatAndChatMessages(listOfNotNull(dialog.chatId))
                onLeft()
            }
        }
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

/**
 * The options for the chat's failed messages: Resend sends them all again, Highlight closes the
 * options (the list marks failed messages by their status), Delete asks first and then deletes
 * them. The options close once their messages are handed on, or when the chat has none.
 */
@Composable
private fun FailedMessagesDialog(viewModel: ChatMessagesViewModel, chatId: String) {
    val context = LocalContext.current
    val failed = remember { mutableStateOf<List<Message>>(emptyList()) }
    // -1 until the failed messages are read; each option that hands them on sets it to 0.
    val count = remember { mutableStateOf(-1) }
    val confirmDelete = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        failed.value = viewModel.messageRepository.getMessagesWithData(chatId).map { it.message }
            .filter { it.deliveryStatus == MessageStatus.FAILED }
        count.value = failed.value.size
    }
    LaunchedEffect(count.value) { if (count.value == 0) viewModel.setDialog(null) }
    if (confirmDelete.value) {
        Dialog(onDismissRequest = { confirmDelete.value = false }) {
            ConfirmDialogContent(
                stringResource(R.string.delete_messages_question, failed.value.size), stringResource(R.string.delete),
                { confirmDelete.value = false },
                {
                    failed.value.forEach { viewModel.toggleChatSelection(it.id, true) }
                    viewModel.deleteSelectedMessages()
                    confirmDelete.value = false
                    count.value = 0
                }
            )
        }
    } else if (count.value > 0) {
        Dialog(onDismissRequest = { viewModel.setDialog(null) }) {
            FailedMessageOptions(true, failed, count, { viewModel.setDialog(null) }, 0, confirmDelete, sending, viewModel, context)()
        }
    }
}
