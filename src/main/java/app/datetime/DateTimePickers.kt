package app.datetime

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cynelin.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Shows a modal date-and-time picker seeded from dateAndTimeToShowOnOpen; dismissal and the chosen
 * value are reported through the callbacks.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showDateTimeDialog(dateAndTimeToShowOnOpen: LocalDateTime,
                       onDismiss: () -> Unit,
                       onChosenDateAndTime: (LocalDateTime) -> Unit) {
    val insets = remember { MutableInteractionSource() }
    // remember has no key, so these states are seeded once; a different dateAndTimeToShowOnOpen on
    // a later recomposition does not reset the picker.
    val storedDate = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalDate()) }
    val storedTime = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalTime()) }
    // Reformats only when storedDate changes, not on every recomposition; month text follows the
    // default locale.
    val dateToDisplay by remember {
        derivedStateOf {
            val formatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
            formatter.format(storedDate.value)
        }
    }
    val timeToDisplay by remember {
        derivedStateOf {
            // A time of 21:05 renders as "9:05 PM"; the AM/PM text follows the default locale.
            val formatter = DateTimeFormatter.ofPattern("h:mm a")
            formatter.format(storedTime.value)
        }
    }
    // Unspecified lets the text use its default color until the content sets one.
    val pickedDateTextColor = remember { mutableStateOf(Color.Unspecified) }
    val pickedTimeTextColor = remember { mutableStateOf(Color.Unspecified) }
    val showTimePicker = remember { mutableStateOf(false) }
    // Confirm starts disabled.
    val confirmButtonEnabled = remember { mutableStateOf(false) }
    Dialog(onDismissRequest = onDismiss,
           properties = DialogProperties(dismissOnBackPress = true)) {
        // Tapping the grey backdrop dismisses the dialog.
        Surface(onClick = { onDismiss() },
                color = colorResource(id = R.color.color50PercentTransparentGrey)) {
            DateTimePickerContent(insets = insets,
                                  showTimePicker = showTimePicker,
                                  confirmButtonEnabled = confirmButtonEnabled,
                                  storedDate = storedDate,
                                  storedTime = storedTime,
                                  dateToDisplay = dateToDisplay,
                                  timeToDisplay = timeToDisplay,
                                  onDismiss = onDismiss,
                                  onChosenDateAndTime = onChosenDateAndTime,
                                  pickedDateTextColor = pickedDateTextColor,
                                  pickedTimeTextColor = pickedTimeTextColor)
        }
    }
}

/**
 * Same as showDateTimeDialog, but also passes showDialog and a prebuilt selectedDateAndTime to
 * DateTimePickerContent2.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showDateTimeDialogWithTime(dateAndTimeToShowOnOpen: LocalDateTime,
                               onDismiss: () -> Unit,
                               onChosenDateAndTime: (LocalDateTime) -> Unit) {
    val insets = remember { MutableInteractionSource() }
    val storedDate = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalDate()) }
    val storedTime = remember { mutableStateOf(dateAndTimeToShowOnOpen.toLocalTime()) }
    val dateToDisplay by remember {
        derivedStateOf {
            val formatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
            formatter.format(storedDate.value)
        }
    }
    val timeToDisplay by remember {
        derivedStateOf {
            val formatter = DateTimeFormatter.ofPattern("h:mm a")
            formatter.format(storedTime.value)
        }
    }
    val pickedDateTextColor = remember { mutableStateOf(Color.Unspecified) }
    val pickedTimeTextColor = remember { mutableStateOf(Color.Unspecified) }
    val showTimePicker = remember { mutableStateOf(false) }
    val confirmButtonEnabled = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    // Not remembered, so this is rebuilt on every recomposition. withDayOfYear sets both month and
    // day, so the date always matches storedDate. Seconds become zero, but nanoseconds still come
    // from now(): a stored 9:30:45 becomes 9:30:00 plus the current fraction of a second.
    val selectedDateAndTime = LocalDateTime.now()
        .withYear(storedDate.value.year).withMonth(
                storedDate.value.monthValue).withDayOfYear(
                storedDate.value.dayOfYear).withHour(
                storedTime.value.hour).withMinute(storedTime.value.minute).withSecond(0)

    Dialog(onDismissRequest = onDismiss,
           properties = DialogProperties(dismissOnBackPress = true)) {
        // Tapping the grey backdrop dismisses the dialog.
        Surface(onClick = { onDismiss() },
                color = colorResource(id = R.color.color50PercentTransparentGrey)) {
            DateTimePickerContent2(insets = insets,
                                   showTimePicker = showTimePicker,
                                   confirmButtonEnabled = confirmButtonEnabled,
                                   showDialog = showDialog,
                                   storedDate = storedDate,
                                   storedTime = storedTime,
                                   dateToDisplay = dateToDisplay,
                                   timeToDisplay = timeToDisplay,
                                   selectedDateAndTime = selectedDateAndTime,
                                   onDismiss = onDismiss,
                                   onChosenDateAndTime = onChosenDateAndTime,
                                   pickedDateTextColor = pickedDateTextColor,
                                   pickedTimeTextColor = pickedTimeTextColor)
        }
    }
}
