package app.datetime

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.AppText
import components.AppText as LabelText
import changetheme.ThemeMode
import theme.appColors
import com.cynelin.R
import com.cynelin.ui.chat_messages.formatScheduledTime
import java.time.LocalDateTime

/**
 * One row of the scheduled-message list: a number, the message bubble, its scheduled time, and a
 * "more" icon that opens an edit/delete menu.
 */
@Composable
fun ScheduledMessageItem(
    index: Int,
    messageText: String,
    selectedTheme: State<ThemeMode>,
    scheduledDateTime: LocalDateTime,
    onRescheduleMessage: () -> Unit,
    onDeleteScheduledMessage: () -> Unit
) {
    val showMenu = remember { mutableStateOf(false) }
    // Root-relative position of the "more" icon, used to place the popup. It stays Offset.Zero
    // until the icon is first laid out.
    var anchorPosition by remember { mutableStateOf(Offset.Zero) }

    Column(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The index is zero-based, so index 0 shows as "1.".
            LabelText(
                text = (index + 1).toString() + ".",
                style = MaterialTheme.typography.headlineSmall,
                color = appColors().textPrimary,
                lineHeight = 20.sp,
                fontSize = 14.sp
            )
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Only explicit DARK or LIGHT pick a fixed bubble colour. Any other mode follows
                // the system dark setting.
                val themeColor = when (selectedTheme.value) {
                    ThemeMode.DARK -> appColors().bubbleDark
                    ThemeMode.LIGHT -> appColors().bubbleLight
                    else -> {
                        val isSystemInDarkTheme = isSystemInDarkTheme()
                        if (isSystemInDarkTheme) appColors().bubbleDark else appColors().bubbleLight
                    }
                }
                Box(modifier = Modifier.background(
                    color = themeColor,
                    shape = RoundedCornerShape(16)),
                    contentAlignment = Alignment.TopStart) {
                    // Long messages are cut to two lines. The full text is not shown here.
                    AppText(
                        text = messageText,
                        modifier = Modifier
                            .semantics { testTag = "scheduleMessageContent" }
                            .align(Alignment.Center)
                            .padding(10.dp),
                        color = appColors().textPrimary,
                        lineHeight = 20.sp,
                        fontSize = 14.sp,
                        maxLines = 2
                    )
                }

                AppText(
                    text = formatScheduledTime(scheduledDateTime),
                    modifier = Modifier
                        .padding(top = 5.dp),
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight(500)),
                    fontSize = 10.sp,
                    lineHeight = 12.sp,
                    color = appColors().textSecondary
                )
            }
            // The click opens the menu. onGloballyPositioned refreshes the anchor after every
            // layout, so the popup follows the icon if the row moves.
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "",
                tint = appColors().icon,
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(5.dp)
                    .semantics { testTag = "scheduleMessageMore" }
                    .clickable { showMenu.value = true }
                    .onGloballyPositioned { coordinates ->
                        anchorPosition = coordinates.positionInRoot()
                    },
            )
        }
    }

    // The popup is composed outside the Column and exists only while showMenu is true.
    if (showMenu.value) {
        OptionsPopup(
            anchor = anchorPosition,
            options = listOf(
                MessageMenuItem(
                    stringResource(R.string.edit_title),
                    painterResource(R.drawable.ic_m3_schedule_edit),
                    appColors().icon,
                    MessageMenuOption.EDIT,
                    "scheduleMessageEdit"
                ),
                MessageMenuItem(
                    stringResource(R.string.delete),
                    painterResource(R.drawable.ic_m3_schedule_delete),
                    appColors().error,
                    MessageMenuOption.DELETE,
                    "scheduleMessageDelete"
                )
            ),
            onOptionPicked = {
                when (it) {
                    MessageMenuOption.EDIT -> onRescheduleMessage() // Edit / Reschedule
                    MessageMenuOption.DELETE -> {
                        // The flag is cleared before the callback runs, so the popup is no longer
                        // requested even if deleting removes this row.
                        showMenu.value = false
                        onDeleteScheduledMessage()
                    } // Delete
                    else -> {}
                }
            },
            onDismiss = { showMenu.value = false }
        )
    }
}
