package app.datetime

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import changetheme.ThemeMode
import com.cynelin.R
import androidx.compose.ui.res.colorResource
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref

/**
 * The schedule-send sheet of ShowDateTimeDialog: the suggested send times, or a date and time of the
 * user's own, drawn by ScheduleSheetContent over the states the dialog holds.
 */
@Composable
fun ScheduleSendModal(
    messagesCount: Int,
    onClose: () -> Unit,
    onScheduleSendClicked: () -> Unit,
    isScheduleSendEnabled: MutableState<Boolean>,
    showDatePicker: MutableState<Boolean>,
    showTimePicker: MutableState<Boolean>,
    customOptionSelected: MutableState<Boolean>,
    selectedDateTimeIndex: MutableState<Int>,
    selectedDate: MutableState<LocalDate>,
    selectedTime: MutableState<LocalTime>,
    formattedDate: String,
    formattedTime: String,
    dateIconPosition: MutableState<Offset>,
    timeIconPosition: MutableState<Offset>,
    selectedTheme: State<ThemeMode>,
    currentDateTime: LocalDateTime,
    predefinedOptions: List<LocalDateTime>,
    onDismiss: () -> Unit,
    onDateChosen: (LocalDateTime) -> Unit,
    onTimeChosen: (LocalDateTime) -> Unit,
) {
    val datePosition = Ref.ObjectRef<MutableState<Offset>>().apply { element = dateIconPosition }
    val timePosition = Ref.ObjectRef<MutableState<Offset>>().apply { element = timeIconPosition }
    ScheduleSheetContent(
        messagesCount, isScheduleSendEnabled, showDatePicker, showTimePicker, customOptionSelected,
        selectedDateTimeIndex, selectedDate, selectedTime, rememberUpdatedState(formattedDate),
        rememberUpdatedState(formattedTime), selectedTheme, currentDateTime, predefinedOptions, onClose,
        onDateChosen, onTimeChosen, datePosition, timePosition
    )()
}

/** The picked date or time in an outlined pill; it reports where it sits so a picker can be placed by it. */
@Composable
fun DateTimeButton(text: String, onClick: () -> Unit, onPositioned: (LayoutCoordinates) -> Unit) {
    Box(
        Modifier
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(25.dp))
            .clickable(onClick = onClick)
            .onGloballyPositioned(onPositioned)
    ) {
        Text(text, Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = MaterialTheme.colorScheme.onSurface)
    }
}

/** One suggested send time; the selected one is tinted. */
@Composable
fun QuickTimeSlot(time: LocalDateTime, isSelected: Boolean, slot: ThemeMode?, messageCount: Int, onClick: () -> Unit) {
    val label = DateTimeFormatter.ofPattern("EEE, d MMM h:mm a").format(time)
    Text(
        label,
        Modifier
            .fillMaxWidth()
            .background(if (isSelected) colorResource(R.color.colorEightGrey) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .testTag("scheduleOption"),
        color = MaterialTheme.colorScheme.onSurface
    )
}
