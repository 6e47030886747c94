/*
 * Compose date and time picking UI: it wraps the platform CalendarView and NumberPicker in
 * AndroidView, builds a 12-hour time picker from three wheels, and labels preset schedule times by
 * time of day. ShowDateTimeDialog owns the picked date and time as separate states, derives their
 * display strings, and hands those states to ScheduleSendModal together with the preset list and
 * the caller's callbacks. TimePicker keeps its own copy of the time, and every wheel change
 * rewrites that copy and reports it through onTimeSelected. PredefinedTermRow highlights itself by
 * comparing its index with a shared MutableState that a row click also writes.
 */
package app.datetime

import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CalendarView
import android.widget.NumberPicker
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import changetheme.ThemeMode
import com.cynelin.R
import components.AppDivider
import components.AppText
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import theme.AppTypography
import theme.LocalAppColors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ThemedTextEditor(
    text: String,
    selectedTheme: ThemeMode,
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
    onChangeClick: (String) -> Unit,
)
{
    // Remembered without a key, so only the first text passed in is shown; later changes to the
    // text parameter do not reach this state.
    val editTextState =  remember {
        mutableStateOf(text)
    }
    // Back press may dismiss the dialog, but taps outside it do not, and the full-width layout
    // lets the grey scrim cover the whole window.
    Dialog(
        onDismissRequest = { onCancelClick() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        val scrimColor = colorResource(R.color.color50PercentTransparentGrey)
        // The whole Surface is clickable, so a tap anywhere on it, including over the text, calls
        // onCancelClick.
        Surface(
            onClick = { onCancelClick() },
            color = scrimColor,
        ) {
            // Back presses are routed to onBackClick rather than onCancelClick.
            BackHandler {
                onBackClick()
            }

            Text(
                text = editTextState.value,
            )
        }
    }
}

@Composable
fun DatePicker(
    dateToSet: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    colorValue: Offset,
){

    val screenWidth = LocalConfiguration.current.screenWidthDp
    val context = LocalContext.current
    // Computed once on first composition, because remember has no keys; later changes to
    // colorValue or the screen width do not update it.
    val dimension = remember {
        (screenWidth.toFloat() - pxToDp(colorValue.x,context)).dp
    }
    // The factory runs once, so dateToSet only sets the initial date: it is taken at start of day
    // in the system zone and turned into epoch milliseconds. The update block runs again on
    // recomposition, re-registering the listener so the latest onDateSelected is called.
    // CalendarView months start at zero, hence month + 1, so a pick in month 0 becomes January.
    AndroidView(
        factory = {context ->
            val calendarView = CalendarView(ContextThemeWrapper(context, R.style.CalenderViewCustom))
            calendarView.date = dateToSet.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            calendarView.setBackgroundResource(R.color.backgroundColor)
            calendarView
        },
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colorScheme.background)
            .padding(end = 5.dp)
            .clip(RoundedCornerShape(16)),
        update = { view ->
            view.setWeekDayTextAppearance(R.style.CalenderViewWeekCustomText)
            view.setDateTextAppearance(R.style.CalenderViewDateCustomText)
            view.setOnDateChangeListener { _, year, month, dayOfMonth ->
                onDateSelected(LocalDate.of(year,month + 1,dayOfMonth))
            }
        }
    )
}

@Composable
fun WheelPicker(
    values: Array<String>,
    selectedIndex: Int,
    onValuePicked: (Int) -> Unit,
) {
    // Follows only the system dark setting, not the app's ThemeMode, and is applied only when the
    // view is created.
    val dynamicBackground = if (isSystemInDarkTheme()) R.color.darkBackgroundColor else R.color.backgroundColor
    // Inflating the layout must yield a NumberPicker with id numberPicker, or the !! throws. The
    // factory runs once, so values and selectedIndex are read only at creation; update only swaps
    // in the current onValuePicked.
    AndroidView(
        factory = { context ->
            View.inflate(context,R.layout.number_picker,null).findViewById<NumberPicker>(R.id.numberPicker)!!
                .apply {
                    // The picker value is an index into values, from 0 to values.size - 1, and
                    // onValuePicked receives that index rather than the displayed text.
                    minValue = 0
                    maxValue = values.size - 1
                    displayedValues = values
                    value = selectedIndex
                    setBackgroundResource(dynamicBackground)
                }
        },
        update = { view ->
            view.setOnValueChangedListener { picker, oldVal, newVal ->
                onValuePicked(newVal)
            }
        }
    )
}

@Composable
fun TimePicker(
    timeToSet: LocalTime,
    onTimeSelected: (LocalTime) -> Unit,
    colorValue: Offset,
){

    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Holds the running time that each wheel edits; it starts from timeToSet and later changes to
    // timeToSet do not reset it.
    val selectedTime = remember {
        mutableStateOf(timeToSet)
    }
    // Hour labels run from "1" to "12", so index i shows hour i + 1.
    val hourList = remember(){
        Array(12){
            (it + 1).toString()
        }
    }
    // Minute labels run from "0" to "59" without zero padding, so an index equals its minute.
    val minuteList = remember(){
        Array(60){
            it.toString()
        }
    }
    val amPmList = remember(){
        arrayOf(context.resources.getString(R.string.am),context.resources.getString(R.string.pm))
    }

    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(end = 5.dp)
            .clip(RoundedCornerShape(16))
            .background(MaterialTheme.colorScheme.background)
        ,
    ) {

        // Maps a 24-hour hour to a 12-hour label index, for example 15 to index 2, shown as "3".
        // Hours 0 and 12 fall to the else branch, index 11, shown as "12". When a new hour is
        // picked, the half of the day is kept from the current selection; for example, picking
        // "12" at 14:30 gives (12 % 12) + 12 = 12, which is 12:30.
        WheelPicker(
            values = hourList,
            selectedIndex = when(timeToSet.hour){
                1,13 -> 0
                2,14 -> 1
                3,15 -> 2
                4,16 -> 3
                5,17 -> 4
                6,18 -> 5
                7,19 -> 6
                8,20 -> 7
                9,21 -> 8
                10,22 -> 9
                11,23 -> 10
                else -> 11
            },
            onValuePicked = { index ->
                selectedTime.value = readSelectedTime(selectedTime).withHour(if(readSelectedTime(selectedTime).hour < 12){
                    // "12" % 12 is 0, so picking 12 gives hour 0 when the current selection is
                    // before noon and 12 otherwise; the half of the day comes from the current
                    // selection.
                    Integer.parseInt(hourList[index]) % 12
                } else {
                    (Integer.parseInt(hourList[index]) % 12) + 12
                })
                onTimeSelected(readSelectedTime(selectedTime))
            }
        )
        // Since minuteList[index] parses back to index, the picked minute is the wheel index
        // itself.
        WheelPicker(
            values = minuteList,
            selectedIndex = timeToSet.minute,
            onValuePicked = { index ->
                selectedTime.value = readSelectedTime(selectedTime).withMinute(Integer.parseInt(minuteList[index]))
                onTimeSelected(readSelectedTime(selectedTime))
            }
        )
        // Index 0 is the AM label and index 1 the PM label; switching shifts the hour by 12 and
        // keeps the minute, and choosing the half the time is already in leaves it as is.
        WheelPicker(
            values = amPmList,
            selectedIndex = if(timeToSet.hour < 12) 0 else 1,
            onValuePicked = { index ->
                selectedTime.value = when(index){
                    0 -> {
                        // For example, choosing AM at 15:20 gives 3:20.
                        if(readSelectedTime(selectedTime).hour >= 12){
                            readSelectedTime(selectedTime).withHour(readSelectedTime(selectedTime).hour - 12)
                        } else {
                            readSelectedTime(selectedTime)
                        }
                    }
                    else -> {
                        // For example, choosing PM at 9:05 gives 21:05.
                        if(readSelectedTime(selectedTime).hour < 12){
                            readSelectedTime(selectedTime).withHour(readSelectedTime(selectedTime).hour + 12)
                        } else {
                            readSelectedTime(selectedTime)
                        }
                    }
                }
                onTimeSelected(readSelectedTime(selectedTime))
            }
        )
    }
}

@Composable
fun ExpandableText(text: String) {
    // Texts longer than 400 characters are cut and can be expanded on demand.
    val shortText = if (text.length <= 400) {
        text
    } else {
        // A 401-character text becomes its first 400 characters plus "...", while a text of
        // exactly 400 characters is shown whole.
        text.substring(0, 400) + "..."
    }

    // Plain remember, so the expanded state resets when this leaves composition or the activity is
    // recreated.
    val showMore = remember { mutableStateOf(false) }
    Column {
        val content = if (showMore.value) text else shortText
        Text(
            text = content,
            modifier = Modifier,
            color = MaterialTheme.colorScheme.background,
            style = AppTypography.bodyMedium,
        )
        // The toggle appears only for texts over 400 characters, and its label follows the current
        // state.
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
    // Starts with the later-today label; the effect below may replace it after the first
    // composition.
    val predefinedAtLocalTime = remember {
        mutableStateOf(context.resources.getString(R.string.later_today_predefined))
    }
    val isSystemInDarkTheme = isSystemInDarkTheme()
    // The first icon is chosen from the theme alone: the black calendar for DARK, or for a
    // non-LIGHT mode while the system is dark.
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
        // True for LIGHT, false for DARK, and for any other mode true only when the system is not
        // dark, which matches the initial icon choice.
        val useLightIcon = selectedTheme.value != ThemeMode.DARK &&
            (selectedTheme.value == ThemeMode.LIGHT || !isSystemInDarkTheme)
        when {
            // The three hour ranges 6–16, 17–19, and 20–5 cover every hour, so one branch always
            // applies. For example, 18:00 gets the later-daytime icon and the later-today label,
            // and 07:30 gets the daytime icon and the tomorrow label.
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

    // Keyed on the label, so the text is rebuilt when the effect above picks a new label.
    val termText = remember(predefinedAtLocalTime.value) {
        // For example, 18:05 is formatted as "6:05 PM", with the AM/PM marker from the default
        // locale.
        val formattedTime = DateTimeFormatter.ofPattern("h:mm a").format(dateTime.toLocalTime())
        val now = LocalDateTime.now()
        // The current time is read when this block runs, not as time passes. A date after today
        // gives the tomorrow text. A later time today before 20:00 combines the chosen label with
        // the time, and a later time today from 20:00 gives the later-tonight text. Anything else,
        // such as a time already passed, falls back to the tomorrow text.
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

    // A row is highlighted only while the shared index equals its own index.
    val backgroundColor = if (selectedDateIndex.value == index) {
        colorResource(R.color.colorEightGrey)
    } else {
        colorResource(R.color.colorTransparent)
    }

    // Identifier of the row for accessibility and UI tests.
    val focusedItem = when (index) {
        0 -> "scheduleMessageFirstTime"
        1 -> "scheduleMessageSecondTime"
        2 -> "scheduleMessageThirdTime"
        else -> "scheduleMessageLastTime"
    }

    // Clicking writes this row's index into the shared state, which moves the highlight to this
    // row and away from the previously selected one.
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
    // Date and time are kept apart so each picker can change one without touching the other; both
    // start from dateAndTimeToShowOnOpen.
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
    // derivedStateOf reformats only when date.value changes, for example giving "05 Mar 2024" for
    // 2024-03-05.
    val formattedDate by remember {
        derivedStateOf {
            DateTimeFormatter.ofPattern("dd MMM yyyy").format(date.value)
        }
    }
    val formattedTime by remember {
        derivedStateOf {
            DateTimeFormatter.ofPattern("h:mm a").format(time.value)
        }
    }

    val datePickerPosition = remember { mutableStateOf(Offset.Zero) }
    val timePickerPosition = remember { mutableStateOf(Offset.Zero) }
    val isScheduleSendEnabled = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showTimePicker = remember { mutableStateOf(false)}
    // Saved across recreation, unlike the other flags here; it starts at -1, so no row with a
    // non-negative index is highlighted at first.
    val selectedDateTimeIndex = rememberSaveable { mutableIntStateOf(-1) }
    val customOptionSelected = remember { mutableStateOf(false) }
    // Rebuilt on each recomposition from the clock, then overwritten with the picked date and
    // time. Seconds are set to zero, while nanoseconds come from the clock. withDayOfYear fixes
    // the final day even if withMonth had clamped it; for example, when called on 31 January with
    // 15 February picked, withMonth gives 28 or 29 February, and withDayOfYear(46) gives 15
    // February.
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
            // ScheduleSendModal shares these state holders, so changes it writes are picked up by
            // the derived strings above and by currentDateAndTime on recomposition. The message
            // count is fixed at 0 and the schedule-send click does nothing. onChosenOption is
            // passed as onDateChosen and onChosenDateAndTime as onTimeChosen.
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
            style = androidx.compose.material.MaterialTheme.typography.body1,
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
            // The position reported is the root-relative top-left corner of the padded value text,
            // and it is sent again whenever layout places it anew.
            AppText(
                modifier = Modifier
                    .padding(8.dp)
                    .onGloballyPositioned { coordinates ->
                        onGloballyPositioned(coordinates.positionInRoot())
                    },
                text = selectedValue,
                style = androidx.compose.material.MaterialTheme.typography.body1,
                color = LocalAppColors.current.primaryText,
                lineHeight = 20.sp,
                fontSize = 16.sp
            )
        }
    }
}
