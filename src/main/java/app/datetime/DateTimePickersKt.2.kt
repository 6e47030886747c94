@file:JvmName("DateTimePickersKt")

package app.datetime

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.AppDivider
import components.AppText
import theme.AppTypography
import theme.LocalAppColors
import changetheme.ThemeMode
import com.cynelin.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
fun ExpandableText(text: String) {
    // Texts longer than 400 characters are cut and can be expanded on demand.
    val shortText = if (text.length <= 400) {
        text
    } else {
        // Keeps the first 400 characters, so the short form is at most 403 characters including
        // the ellipsis.
        text.substring(0, 400) + "..."
    }

    // Starts collapsed; the flag survives recomposition but resets when the composable leaves the
    // composition.
    val showMore = remember { mutableStateOf(false) }
    Column {
        val content = if (showMore.value) text else shortText
        Text(
            text = content,
            modifier = Modifier,
            color = MaterialTheme.colorScheme.background,
            style = AppTypography.bodyMedium,
        )
        // The toggle and divider appear only when the text was actually cut; text of 400
        // characters or fewer shows in full with neither.
        if (!showMore.value && text.length > 400) {
            AppDivider(Modifier.padding(vertical = 16.dp))
            Text(
                text = "Show more",
                modifier = Modifier
                    .clickable { showMore.value = true }
                    .padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.background,
                style = AppTypography.bodySmall,
            )
        } else if (showMore.value && text.length > 400) {
            AppDivider(Modifier.padding(vertical = 16.dp))
            Text(
                text = "Show less",
                modifier = Modifier
                    .clickable { showMore.value = false }
                    .padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.background,
                style = AppTypography.bodySmall,
            )
        }
    }
}

@Composable
fun PredefinedTermRow(
    dateTime: LocalDateTime,
    index: Int,
    selectedDateIndex: MutableState<Int>,
    selectedTheme: State<ThemeMode>,
) {
    val context = LocalContext.current
    // Default label until the effect below picks one by hour.
    val predefinedAtLocalTime = remember {
        mutableStateOf(context.resources.getString(R.string.later_today_predefined))
    }
    val isSystemInDarkTheme = isSystemInDarkTheme()
    // Dark icon when the theme is DARK, or when it is not LIGHT and the system is dark; any mode
    // other than DARK or LIGHT follows the system.
    val iconId = remember {
        mutableStateOf(
            if (selectedTheme.value == ThemeMode.DARK ||
                selectedTheme.value != ThemeMode.LIGHT && isSystemInDarkTheme
            ) {
                R.drawable.ic_schedule_msg_calendar_black
            } else {
                R.drawable.ic_schedule_msg_calendar
            }
        )
    }

    // Picks the icon and the term label that match the time of day.
    LaunchedEffect(Unit) {
        // Exact negation of the dark-icon condition above.
        val useLightIcon = selectedTheme.value != ThemeMode.DARK &&
            (selectedTheme.value == ThemeMode.LIGHT || !isSystemInDarkTheme)
        // LocalDateTime minutes are always 0 to 59, so only the hour picks the branch: 6 to 16
        // daytime, 17 to 19 later today, 20 to 5 night. The effect runs once each time the row
        // enters the composition.
        when {
            dateTime.hour in 6 until 17 && dateTime.minute in 0 until 60 -> {
                iconId.value = if (useLightIcon) {
                    R.drawable.icon_scheduled_daytime
                } else {
                    R.drawable.icon_scheduled_daytime_black
                }
                predefinedAtLocalTime.value = context.resources.getString(R.string.tomorrow_predefined)
            }
            dateTime.hour in 17 until 20 && dateTime.minute in 0 until 60 -> {
                iconId.value = if (useLightIcon) {
                    R.drawable.icon_scheduled_later_daytime
                } else {
                    R.drawable.icon_scheduled_later_daytime_black
                }
                predefinedAtLocalTime.value = context.resources.getString(R.string.later_today_predefined)
            }
            (dateTime.hour in 20 until 24 || dateTime.hour in 0 until 6) && dateTime.minute in 0 until 60 -> {
                iconId.value = if (useLightIcon) {
                    R.drawable.icon_scheduled_nighttime
                } else {
                    R.drawable.icon_scheduled_nighttime_black
                }
                predefinedAtLocalTime.value = context.resources.getString(R.string.later_tonight_predefined)
            }
        }
    }

    // Remembered without keys, so the text is fixed at first composition, using the label value at
    // that moment.
    val termText = remember {
        // For example 18:30 formats as "6:30 PM"; the AM/PM marker follows the default locale.
        val formattedTime = DateTimeFormatter.ofPattern("h:mm a").format(dateTime.toLocalTime())
        val now = LocalDateTime.now()
        // A later date always reads as tomorrow; a time still ahead today splits at 20:00; a time
        // not ahead today, or an earlier date, falls to the tomorrow string.
        if (now.toLocalDate() < dateTime.toLocalDate()) {
            context.resources.getString(R.string.tomorrow_predefined, formattedTime)
        } else if (now.toLocalTime() < dateTime.toLocalTime() && dateTime.hour < 20) {
            context.resources.getString(R.string.time_predefined, predefinedAtLocalTime.value, formattedTime)
        } else if (now.toLocalTime() < dateTime.toLocalTime() && dateTime.hour >= 20) {
            context.resources.getString(R.string.later_tonight_predefined, formattedTime)
        } else {
            context.resources.getString(R.string.tomorrow_predefined, formattedTime)
        }
    }

    // Only the row whose index equals the shared selection is tinted; clicking a row writes its
    // index there.
    val backgroundColor = if (selectedDateIndex.value == index) {
        colorResource(R.color.colorEightGrey)
    } else {
        colorResource(R.color.colorTransparent)
    }

    // Identifier of the row for accessibility and UI tests.
    val focusedItem = when (index) {
        // Index 3 and above, and any negative index, share the last identifier.
        0 -> "scheduleMessageFirstTime"
        1 -> "scheduleMessageSecondTime"
        2 -> "scheduleMessageThirdTime"
        else -> "scheduleMessageLastTime"
    }

    Row(
        modifier = Modifier
            .semantics { contentDescription = focusedItem }
            .clickable { selectedDateIndex.value = index }
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppText(
            Modifier.padding(start = 10.dp),
            termText,
            androidx.compose.material.MaterialTheme.typography.body1,
            LocalAppColors.current.textColor,
            20.sp,
            14.sp,
        )
    }
}
