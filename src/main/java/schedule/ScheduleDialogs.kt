package schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datetime.DateTimePickerContent
import app.datetime.EditMessageScreen
import app.datetime.ShowDateTimeDialog
import app.datetime.toNextDateTimes
import changetheme.ThemeMode
import com.cynelin.R
import com.cynelin.ui.chat_messages.formatScheduledTime
import ui.MessageUI
import util.toLocalDateTime
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref

/**
 * The schedule options offered for the preset times of day: the next time each one comes round,
 * today while it is still ahead, otherwise tomorrow, in order and without repeats.
 */
fun scheduleOptionsFor(presetTimes: List<LocalTime>): List<LocalDateTime> = toNextDateTimes(presetTimes)

/**
 * Edits the text of a scheduled message in a dialog. Every edit goes to onTextChange; Change
 * reports the final text and then saves; Cancel and the back arrow dismiss without saving.
 */
@Composable
fun EditScheduledMessageDialog(
    text: String,
    theme: ThemeMode,
    onDismiss: () -> Unit,
    onTextChange: (String) -> Unit,
    onSave: () -> Unit,
) {
    val messageState = remember { mutableStateOf(text) }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnBackPress = true)) {
        EditMessageScreen(
            messageState = messageState,
            onBack = onDismiss,
            onChange = { edited ->
                onTextChange(edited)
                onSave()
            },
            theme = theme,
            onCancel = onDismiss,
        )
    }
}

/**
 * Offers the suggested send times ([options]) or a date and time of the user's own; a suggested
 * time goes to onOptionSelected, an own one to onCustomDateTime.
 */
@Composable
fun ScheduleOptionsDialog(
    options: List<LocalDateTime>,
    onDismiss: () -> Unit,
    onOptionSelected: (LocalDateTime) -> Unit,
    start: LocalDateTime,
    onCustomDateTime: (LocalDateTime) -> Unit,
    theme: State<ThemeMode>,
) = ShowDateTimeDialog(options, onDismiss, onOptionSelected, start, onCustomDateTime, theme)

/** Picks a date and a time, starting at [start]; Choose reports them to onConfirm. */
@Composable
fun ScheduleDateTimeDialog(start: LocalDateTime, onDismiss: () -> Unit, onConfirm: (LocalDateTime) -> Unit) {
    val date = remember { mutableStateOf(start.toLocalDate()) }
    val time = remember { mutableStateOf(start.toLocalTime()) }
    val formattedDate = remember { derivedStateOf { DateTimeFormatter.ofPattern("dd MMM yyyy").format(date.value) } }
    val formattedTime = remember { derivedStateOf { DateTimeFormatter.ofPattern("h:mm a").format(time.value) } }
    val dateField = remember { Ref.ObjectRef<MutableState<Offset>>().apply { element = mutableStateOf(Offset.Zero) } }
    val timeField = remember { Ref.ObjectRef<MutableState<Offset>>().apply { element = mutableStateOf(Offset.Zero) } }
    val datePickerVisible = remember { mutableStateOf(false) }
    val timePickerVisible = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnBackPress = true)) {
        DateTimePickerContent(
            0, interactionSource, datePickerVisible, timePickerVisible, date, time, formattedDate, formattedTime,
            onDismiss, onConfirm, dateField, timeField
        )()
    }
}

/**
 * Lists the scheduled [messages] with their send times; each can be edited, rescheduled (with its
 * current time) or deleted by its id.
 */
@Composable
fun ScheduledMessagesDialog(
    messages: List<MessageUI>,
    theme: State<ThemeMode>,
    onDismiss: () -> Unit,
    onEdit: (String) -> Unit,
    onReschedule: (String, Long) -> Unit,
    onDelete: (String) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.scheduled_messages)) },
        text = {
            Column {
                messages.forEach { message ->
                    Text(message.text, Modifier.testTag("scheduledMessage"))
                    Text(formatScheduledTime(toLocalDateTime(message.timestamp)))
                    Row(Modifier.padding(bottom = 8.dp)) {
                        TextButton(onClick = { onEdit(message.id) }) { Text(stringResource(R.string.edit_title)) }
                        TextButton(onClick = { onReschedule(message.id, message.timestamp) }) { Text(stringResource(R.string.reschedule)) }
                        TextButton(onClick = { onDelete(message.id) }) { Text(stringResource(R.string.delete)) }
                    }
                }
            }
        }
    )
}
