/*
 * Renders a modal scheduling dialog over a dimmed backdrop, and keeps all of its state in
 * MutableState objects passed in through the constructor, so the caller owns and observes it.
 * Tapping the header row reveals a date button and a time button. Either button opens its picker,
 * marks the choice as custom and clears the slot selection; with no picker open, a list of
 * suggested times lets the user pick one slot by index. The action button first closes an open
 * picker, and only from the slot view reports the choice through onTimeChanged or onDateChanged
 * before calling onClose.
 */
package app.datetime

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import changetheme.ThemeMode
import com.cynelin.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.jvm.internal.Ref
import app.chat.ui.ThemedSurface
import components.DialogTonalAction
import theme.AppTypography

/**
 * Holds no state of its own: invoke only reads and writes the passed-in states, so each
 * recomposition shows whatever the caller last stored in them.
 */
class ScheduleSheetContent(
    val messageCount: Int,
    val isDateTimeEnabled: MutableState<Boolean>,
    val isDatePickerVisible: MutableState<Boolean>,
    val isTimePickerVisible: MutableState<Boolean>,
    val isCustomSelected: MutableState<Boolean>,
    val selectedIndex: MutableState<Int>,
    val pickedDate: MutableState<LocalDate>,
    val pickedTime: MutableState<LocalTime>,
    val formattedDate: State<String>,
    val formattedTime: State<String>,
    val selectedSlot: State<ThemeMode?>,
    val currentTime: LocalDateTime,
    val availableTimes: List<LocalDateTime>,
    val onClose: () -> Unit,
    val onDateChanged: (LocalDateTime) -> Unit,
    val onTimeChanged: (LocalDateTime) -> Unit,
    val datePickerColors: Ref.ObjectRef<MutableState<Offset>>,
    val timePickerColors: Ref.ObjectRef<MutableState<Offset>>
) {
    @Composable
    operator fun invoke() {
        // Dimmed backdrop behind the centered dialog card
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f))
        ) {
            // The card takes 80% of the backdrop's width and only as much height as its content
            // needs, centered both ways.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .wrapContentHeight()
                    .align(Alignment.Center)
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp)),
                verticalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_m3_schedule_icon),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().padding(top = 24.dp)
                )
                Text(
                    text = "Schedule message",
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 20.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = AppTypography.headlineSmall.copy(textAlign = TextAlign.Center)
                )
                Text(
                    text = "To ensure that message will be sent, don\u2019t turn off your device and keep it connected to the internet.",
                    modifier = Modifier.padding(horizontal = 20.dp).padding(top = 10.dp, bottom = 20.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = AppTypography.bodyMedium
                )
                // The whole row is the toggle. Each tap flips isDateTimeEnabled, which both swaps
                // the label and shows or hides the date/time block below. remember, keyed on the
                // state object, keeps one lambda across recompositions.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 24.dp)
                        .padding(horizontal = 20.dp)
                        .clickable(
                            onClick = remember(isDateTimeEnabled) {
                                { isDateTimeEnabled.value = !isDateTimeEnabled.value }
                            }
                        )
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_m3_date_and_time),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                    Text(
                        text = if (isDateTimeEnabled.value) "Time & Date" else "Add time & date",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = AppTypography.bodyLarge
                    )
                }
                // Collapsing this block does not reset the pickers, the custom flag or the
                // selected slot, so the action button below still acts on them.
                if (isDateTimeEnabled.value) {
                    ThemedSurface(modifier = Modifier.padding(horizontal = 20.dp))
                    Column {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp, bottom = 24.dp)
                                .padding(horizontal = 20.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center
                            ) {
                                // Opening the date picker closes the time picker, so these buttons
                                // leave at most one picker open. It also sets isCustomSelected and
                                // puts selectedIndex at -1, which unhighlights every slot because
                                // no index equals -1. The trailing lambda stores the button's
                                // position in the root layout into datePickerColors, and the
                                // DatePicker below receives that Offset as its third argument.
                                DateTimeButton(
                                    formattedDate.value,
                                    remember(isDatePickerVisible, isTimePickerVisible, isCustomSelected, selectedIndex) {
                                        {
                                            isDatePickerVisible.value = true
                                            isTimePickerVisible.value = false
                                            isCustomSelected.value = true
                                            selectedIndex.value = -1
                                        }
                                    }
                                ) { coordinates ->
                                    datePickerColors.element.value = coordinates.positionInRoot()
                                }
                                Spacer(Modifier.width(8.dp))
                                // Mirrors the date button with the roles swapped; its root
                                // position goes to timePickerColors and on to the TimePicker.
                                DateTimeButton(
                                    formattedTime.value,
                                    remember(isTimePickerVisible, isDatePickerVisible, isCustomSelected, selectedIndex) {
                                        {
                                            isTimePickerVisible.value = true
                                            isDatePickerVisible.value = false
                                            isCustomSelected.value = true
                                            selectedIndex.value = -1
                                        }
                                    }
                                ) { coordinates ->
                                    timePickerColors.element.value = coordinates.positionInRoot()
                                }
                            }
                        }
                        ThemedSurface(modifier = Modifier.padding(horizontal = 20.dp))
                        // The date picker wins if both flags are ever true, and with neither set
                        // the suggested slots show instead. The offset is read from a MutableState
                        // inside the Ref, so a new button position recomposes the picker with the
                        // updated value.
                        if (isDatePickerVisible.value) {
                            // Selections go straight into pickedDate through a setter remembered
                            // per state object.
                            DatePicker(
                                pickedDate.value,
                                remember(pickedDate) { { date: LocalDate -> pickedDate.value = date } },
                                datePickerColors.element.value
                            )
                        } else if (isTimePickerVisible.value) {
                            // Each picked time is written back into pickedTime the same way.
                            TimePicker(
                                pickedTime.value,
                                remember(pickedTime) { { time: LocalTime -> pickedTime.value = time } },
                                timePickerColors.element.value
                            )
                        } else {
                            // Suggested send times
                            LazyColumn {
                                // A slot is highlighted when its list position equals
                                // selectedIndex. Tapping one stores that position: tapping the
                                // third entry sets selectedIndex to 2. The tap leaves
                                // isCustomSelected as it was.
                                itemsIndexed(availableTimes) { index, time ->
                                    QuickTimeSlot(
                                        time = time,
                                        isSelected = selectedIndex.value == index,
                                        slot = selectedSlot.value,
                                        messageCount = messageCount,
                                        onClick = { selectedIndex.value = index }
                                    )
                                }
                            }
                        }
                    }
                }
                // The label reads "Set" while a picker is open, because the first press only
                // closes it. It reads "Confirm" in the slot view, where a press commits the
                // choice.
                val actionLabel = if (!isDatePickerVisible.value && !isTimePickerVisible.value) "Confirm" else "Set"
                // Enabled once a custom date/time was started or a slot was chosen. When
                // isCustomSelected is false, this keeps index -1 from reaching availableTimes on
                // confirm.
                DialogTonalAction(
                    label = actionLabel,
                    onDismiss = remember(onClose) { { onClose() } },
                    onConfirm = {
                        if (isDatePickerVisible.value || isTimePickerVisible.value) {
                            // Hiding both pickers returns to the slot list without closing the
                            // dialog or reporting anything.
                            isDatePickerVisible.value = false
                            isTimePickerVisible.value = false
                        } else {
                            // isCustomSelected takes precedence: once either picker has been
                            // opened, confirm reports currentTime through onTimeChanged, even if a
                            // slot was tapped afterwards.
                            if (isCustomSelected.value) {
                                onTimeChanged(currentTime)
                            } else {
                                // With four suggested times and selectedIndex 2, the third entry
                                // goes to onDateChanged. The index must still lie within
                                // availableTimes.
                                onDateChanged(availableTimes[selectedIndex.value])
                            }
                            // onClose runs only after a value has been reported, and only from the
                            // slot view.
                            onClose()
                        }
                    },
                    enabled = isCustomSelected.value || selectedIndex.value != -1
                )
            }
        }
    }
}
