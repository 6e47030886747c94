package app.datetime

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import components.AppText
import changetheme.ThemeMode
import theme.LocalAppColors
import com.cynelin.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

// Dialog that offers predefined date-time options or a custom date and time.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ShowDateTimeDialog(
    predefinedOptions: List<LocalDateTime>,
    onDismiss: () -> Unit,
    onChosenOption: (LocalDateTime) -> Unit,
    dateAndTimeToShowOnOpen: LocalDateTime,
    onChosenDateAndTime: (LocalDateTime) -> Unit,
    selectedTheme: State<ThemeMode>
){
    val interactionSource = remember { MutableInteractionSource() }
    // Seeded once from dateAndTimeToShowOnOpen. A new value passed in while the dialog stays
    // composed does not reset date or time.
    val date = remember {
        mutableStateOf(
            dateAndTimeToShowOnOpen.toLocalDate()
        )
    }
    val time = remember {
        mutableStateOf(
            dateAndTimeToShowOnOpen.toLocalTime()
        )
    }
    // Reformats only when the date state changes, e.g. "05 Mar 2024". MMM uses the default locale.
    val formattedDate by remember {
        derivedStateOf {
            DateTimeFormatter.ofPattern("dd MMM yyyy").format(date.value)
        }
    }
    // Gives a 12-hour clock with no leading zero, e.g. 21:05 as "9:05 PM".
    val formattedTime by remember {
        derivedStateOf {
            DateTimeFormatter.ofPattern("h:mm a").format(time.value)
        }
    }

    // Both positions stay at Offset.Zero until the selector boxes report their first layout.
    val datePickerPosition = remember { mutableStateOf(Offset.Zero) }
    val timePickerPosition = remember { mutableStateOf(Offset.Zero) }
    val isScheduleSendEnabled = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showTimePicker = remember { mutableStateOf(false)}
    // -1 matches no predefined option. Unlike the other flags, this survives configuration
    // changes.
    val selectedDateTimeIndex = rememberSaveable { mutableIntStateOf(-1) }
    val customOptionSelected = remember { mutableStateOf(false) }
    // Rebuilt from now() on every recomposition. Year is set before day-of-year so a leap year
    // counts days correctly: 1 Mar 2024 is day 61, but day 61 of 2023 is 2 Mar. withDayOfYear then
    // overrides the month. Seconds are zeroed, but now()'s nanoseconds are kept.
    val currentDateAndTime = LocalDateTime.now().withYear(date.value.year)
        .withMonth(date.value.monthValue).withDayOfYear(date.value.dayOfYear)
        .withHour(time.value.hour).withMinute(time.value.minute).withSecond(0)
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(dismissOnBackPress = true)
    ) {
        // Tapping the translucent backdrop closes the dialog
        Surface(
            onClick = { onDismiss() },
            color = colorResource(R.color.color50PercentTransparentGrey)
        ) {
            ScheduleSendModal(
                messagesCount = 0,
                onClose = onDismiss,
                onScheduleSendClicked = { },
                isScheduleSendEnabled = isScheduleSendEnabled,
                showDatePicker = showDatePicker,
                showTimePicker = showTimePicker,
                customOptionSelected = customOptionSelected,
                selectedDateTimeIndex = selectedDateTimeIndex,
                selectedDate = date,
                selectedTime = time,
                formattedDate = formattedDate,
                formattedTime = formattedTime,
                dateIconPosition = datePickerPosition,
                timeIconPosition = timePickerPosition,
                selectedTheme = selectedTheme,
                currentDateTime = currentDateAndTime,
                predefinedOptions = predefinedOptions,
                onDismiss = onDismiss,
                onDateChosen = onChosenOption,
                onTimeChosen = onChosenDateAndTime
            )
        }
    }
}

// Labelled row with a clickable value box that reports its position,
// so a picker can be anchored to it.
@Composable
fun DateTimeSelectorRow(
    descriptionText: String,
    selectedValue: String,
    onSelectClick: () -> Unit,
    onGloballyPositioned: (Offset) -> Unit
) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            text = descriptionText,
            style = MaterialTheme.typography.body1,
            color = LocalAppColors.current.primaryText,
            lineHeight = 20.sp,
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.width(10.dp))
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(LocalAppColors.current.inputBackground, RoundedCornerShape(8.dp))
                .clickable { onSelectClick() }
        ) {
            AppText(
                modifier = Modifier
                    .padding(8.dp)
                    .onGloballyPositioned { coordinates ->
                        onGloballyPositioned(coordinates.positionInRoot())
                    },
                text = selectedValue,
                style = MaterialTheme.typography.body1,
                color = LocalAppColors.current.primaryText,
                lineHeight = 20.sp,
                fontSize = 16.sp
            )
        }
    }
}
