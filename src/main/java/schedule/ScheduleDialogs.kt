package schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.State
import app.datetime.EditMessageScreen
import app.datetime.ShowDateTimeDialog
import app.datetime.toNextDateTimes
import changetheme.ThemeMode
import java.time.LocalDateTime
import java.time.LocalTime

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
