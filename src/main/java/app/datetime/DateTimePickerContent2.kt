/*
 * Draws a modal date-and-time chooser over a dimmed scrim, driven entirely by state holders the
 * caller passes in. Two chips show the formatted date and time. Tapping a chip opens its picker,
 * closes the other one and enables confirming. Each chip also reports its on-screen position into
 * a shared reference that the matching picker reads. Picker edits write straight into pickedDate
 * and pickedTime, and cancel closes an open picker before it does anything else.
 */
package app.datetime

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.jvm.internal.Ref
import components.ConfirmSheet
import components.AppDivider as SheetDivider
import theme.AppTypography

class DateTimePickerContent2(
    val settings: MutableInteractionSource,
    val showDatePicker: MutableState<Boolean>,
    val showTimePicker: MutableState<Boolean>,
    val confirmEnabled: MutableState<Boolean>,
    val pickedDate: MutableState<LocalDate>,
    val pickedTime: MutableState<LocalTime>,
    val formattedDate: State<String>,
    val formattedTime: State<String>,
    val dateTime: LocalDateTime,
    val onConfirm: () -> Unit,
    val onDateTimeSelected: (LocalDateTime) -> Unit,
    // Positions of the date and time chips, handed to the pickers
    val datePickerColors: Ref.ObjectRef<MutableState<Offset>>,
    val timePickerColors: Ref.ObjectRef<MutableState<Offset>>
) {

    @Composable
    operator fun invoke() {
        // The scrim fills the screen, and tapping it closes both pickers without touching
        // confirmEnabled or the picked values; indication = null suppresses the ripple for that
        // tap.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(interactionSource = settings, indication = null) {
                    showDatePicker.value = false
                    showTimePicker.value = false
                }
        ) {
            // The card is 80% of the screen width and wraps its content, so it grows taller when a
            // picker is shown below the chips.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .wrapContentHeight()
                    .align(Alignment.Center)
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
            ) {
                Image(
                    painterResource(com.cynelin.R.drawable.ic_m3_schedule_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                )
                Text(
                    text = stringResource(com.cynelin.R.string.select_date_time),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(top = 20.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = AppTypography.headlineSmall
                )
                Text(
                    text = "Please select date and time",
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(top = 20.dp, bottom = 20.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = AppTypography.bodyMedium
                )
                SheetDivider(modifier = Modifier.padding(horizontal = 20.dp))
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
                            // Tapping the date chip clears showTimePicker before it raises
                            // showDatePicker, so at most one picker is open. confirmEnabled
                            // becomes true here, and nothing in this class sets it back to false.
                            ValueDropdown(
                                formattedDate.value,
                                {
                                    showTimePicker.value = false
                                    showDatePicker.value = true
                                    confirmEnabled.value = true
                                },
                                { position: Offset ->
                                    datePickerColors.element.value = position
                                }
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            ValueDropdown(
                                formattedTime.value,
                                {
                                    showDatePicker.value = false
                                    showTimePicker.value = true
                                    confirmEnabled.value = true
                                },
                                { position: Offset ->
                                    timePickerColors.element.value = position
                                }
                            )
                        }
                    }
                    SheetDivider(modifier = Modifier.padding(horizontal = 20.dp))

                    // Because of the if/else order, the date picker wins if both flags are true;
                    // with neither flag set, no picker is drawn and the card ends at the divider.
                    if (showDatePicker.value) {
                        val date = pickedDate.value
                        // Each change is written to pickedDate at once, with no pending copy, so
                        // closing the picker with the scrim or with cancel keeps the last chosen
                        // date.
                        val onDateChange = { newDate: LocalDate -> pickedDate.value = newDate }
                        // This reads the Offset last stored by the date chip's position callback.
                        // Before that callback fires, it holds whatever initial value the caller
                        // put in the shared reference.
                        val containerColor = datePickerColors.element.value
                        DatePicker(date, onDateChange, containerColor)
                    } else if (showTimePicker.value) {
                        val time = pickedTime.value
                        val onTimeChange = { newTime: LocalTime -> pickedTime.value = newTime }
                        val containerColor = timePickerColors.element.value
                        TimePicker(time, onTimeChange, containerColor)
                    }
                }

                // The label reads Set while a picker is open and Confirm otherwise, but both call
                // the same onConfirm. The button stays disabled until a chip is tapped, unless the
                // caller starts confirmEnabled as true.
                ConfirmSheet(
                    text = if (showDatePicker.value || showTimePicker.value) "Set" else "Confirm",
                    onConfirm = onConfirm,
                    onCancel = {
                        when {
                            // Cancel works as a back step: the first press closes the open picker,
                            // and the date picker is checked before the time picker.
                            showDatePicker.value -> showDatePicker.value = false
                            showTimePicker.value -> showTimePicker.value = false
                            else -> {
                                // With no picker open, cancel reports the dateTime given at
                                // construction, not pickedDate or pickedTime. It then runs
                                // onConfirm, the same callback the confirm button uses.
                                onDateTimeSelected(dateTime)
                                onConfirm()
                            }
                        }
                    },
                    enableConfirm = confirmEnabled.value
                )
            }
        }
    }
}
