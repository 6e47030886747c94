package app.datetime

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.cynelin.R
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import java.time.LocalDateTime
import java.time.LocalTime
import changetheme.ThemeMode
import ui.MessageUI

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showScheduledMessagesSheet(
    scheduledMessages: List<MessageUI>,
    selectedTheme: State<ThemeMode>,
    onDismiss: () -> Unit,
    onEditScheduledMessage: (messageId: String) -> Unit,
    onRescheduleMessage: (messageId: String, newDateTime: Long) -> Unit,
    onDeleteScheduledMessage: (messageId: String) -> Unit,
) {

    Dialog(
        onDismissRequest = {
            onDismiss()
        },
        properties = DialogProperties(dismissOnBackPress = true)
    ) {
        // Tapping the translucent surface dismisses the dialog, just as the back press does.
        Surface(
            onClick = { onDismiss() },
            color = colorResource(id = R.color.color50PercentTransparentGrey)
        ) {
            // users is passed as an empty list, so every MessageItemsRenderer receives no options.
            ScheduledMessagesScreen(
                scheduledMessages = scheduledMessages,
                selectedTheme = selectedTheme,
                onDismiss = onDismiss,
                onRescheduleMessage = onRescheduleMessage,
                onDeleteScheduledMessage = onDeleteScheduledMessage,
                users = emptyList()
            )
        }
    }
}

@Composable
fun ScheduledMessagesScreen(
    modifier: Modifier = Modifier,
    scheduledMessages: List<MessageUI>,
    selectedTheme: State<ThemeMode>,
    onDismiss: () -> Unit,
    onRescheduleMessage: (messageId: String, newDateTime: Long) -> Unit,
    onDeleteScheduledMessage: (messageId: String) -> Unit,
    users: List<User>,
    model: ChatMessagesViewModel = hiltViewModel(),
) {
    var showDateTimePicker by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The caller's modifier is applied to this close button, not to the outer Column.
        IconButton(
            onClick = { onDismiss() },
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 50.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.scheduled_messages),
                    modifier = Modifier.padding(bottom = 28.dp),
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                )

                LazyColumn {

                    items(scheduledMessages) { message ->
                        MessageItemsRenderer(
                            message = message,
                            state = selectedTheme,
                            options = users,
                            viewModel = model,
                            onEdit = onRescheduleMessage,
                            onDelete = onDeleteScheduledMessage
                        )
                    }
                }
            }
        }
    }
}

fun readSelectedTime(selectedTime: MutableState<LocalTime>) = selectedTime.value

fun dpToPx(dp: Float, context: Context?): Float {
    // A null context falls back to the system resources, so this still returns a value outside an
    // Activity.
    val density = (context?.resources
        ?: Resources.getSystem()).displayMetrics.densityDpi // Get the current screen density
    // With densityDpi 480 the scale is 480 / 160 = 3, so an input of 30 returns 10.
    return dp / (density / DisplayMetrics.DENSITY_DEFAULT.toFloat())
}

// Maps each time to its next occurrence: today if it is still ahead, otherwise tomorrow.
fun toNextDateTimes(times: List<LocalTime>): List<LocalDateTime> {
    val now = LocalDateTime.now()
    val nextDateTimes = times.map {
        // The comparison is strict, so a time equal to the current time of day rolls over to
        // tomorrow.
        if (now.toLocalTime() < it) {
            // Only hour and minute come from the input, so times that differ only in seconds map
            // to the same value. Nanoseconds are taken from now and are the same for every entry.
            now.withHour(it.hour).withMinute(it.minute).withSecond(0)
        } else {
            now.plusDays(1).withHour(it.hour).withMinute(it.minute).withSecond(0)
        }
    }

    // Sorting by date and then time gives chronological order. distinct then drops the duplicates
    // that repeated or seconds-only-different inputs produce.
    return nextDateTimes
        .sortedWith(compareBy<LocalDateTime>({ it.toLocalDate() }, { it.toLocalTime() }))
        .distinct()
}
