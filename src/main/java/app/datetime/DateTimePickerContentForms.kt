package app.datetime

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Offset
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.jvm.internal.Ref

/**
 * The date-time picker content in the named form showDateTimeDialog calls it by. The first flag
 * shows the date picker and the second the time picker; the texts are the formatted date and
 * time; the two refs hold where the date and time fields sit, so each picker opens at its field.
 */
@Composable
fun DateTimePickerContent(
    insets: MutableInteractionSource,
    showTimePicker: MutableState<Boolean>,
    confirmButtonEnabled: MutableState<Boolean>,
    storedDate: MutableState<LocalDate>,
    storedTime: MutableState<LocalTime>,
    dateToDisplay: String,
    timeToDisplay: String,
    onDismiss: () -> Unit,
    onChosenDateAndTime: (LocalDateTime) -> Unit,
    pickedDateTextColor: Ref.ObjectRef<MutableState<Offset>>,
    pickedTimeTextColor: Ref.ObjectRef<MutableState<Offset>>,
) {
    val formattedDate = rememberUpdatedState(dateToDisplay)
    val formattedTime = rememberUpdatedState(timeToDisplay)
    DateTimePickerContent(
        0, insets, showTimePicker, confirmButtonEnabled, storedDate, storedTime, formattedDate, formattedTime,
        onDismiss, onChosenDateAndTime, pickedDateTextColor, pickedTimeTextColor
    )()
}

/**
 * DateTimePickerContent2 in the named form showDateTimeDialogWithTime calls it by: the first two
 * flags show the date and the time picker, the third enables confirm; selectedDateAndTime is the
 * value reported when the dialog is left with no picker open, onDismiss closes it.
 */
@Composable
fun DateTimePickerContent2(
    insets: MutableInteractionSource,
    showTimePicker: MutableState<Boolean>,
    confirmButtonEnabled: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    storedDate: MutableState<LocalDate>,
    storedTime: MutableState<LocalTime>,
    dateToDisplay: String,
    timeToDisplay: String,
    selectedDateAndTime: LocalDateTime,
    onDismiss: () -> Unit,
    onChosenDateAndTime: (LocalDateTime) -> Unit,
    pickedDateTextColor: Ref.ObjectRef<MutableState<Offset>>,
    pickedTimeTextColor: Ref.ObjectRef<MutableState<Offset>>,
) {
    val formattedDate = rememberUpdatedState(dateToDisplay)
    val formattedTime = rememberUpdatedState(timeToDisplay)
    DateTimePickerContent2(
        insets, showTimePicker, confirmButtonEnabled, showDialog, storedDate, storedTime, formattedDate, formattedTime,
        selectedDateAndTime, onDismiss, onChosenDateAndTime, pickedDateTextColor, pickedTimeTextColor
    )()
}
