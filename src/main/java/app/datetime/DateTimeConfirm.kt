/*
 * Confirm handler for a date-and-time picker. When neither dialog is open, it merges the selected
 * date and time into one LocalDateTime and passes it on. Otherwise it only closes both dialogs, so
 * the first press backs out of an open picker.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import timber.log.Timber
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

internal class DateTimeConfirm(
    private val dateDialogOpen: MutableState<Boolean>,
    private val timeDialogOpen: MutableState<Boolean>,
    private val selectedDate: MutableState<LocalDate>,
    private val selectedTime: MutableState<LocalTime>,
    private val onDateTimeSelected: (LocalDateTime) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!dateDialogOpen.value && !timeDialogOpen.value) {
            // Day of year settles both month and day within the chosen year; for example, year
            // 2024 with day 61 gives March 1.
            val dateAndTime = LocalDateTime.now()
                .withYear(selectedDate.value.year)
                .withMonth(selectedDate.value.monthValue)
                .withDayOfYear(selectedDate.value.dayOfYear)
                .withHour(selectedTime.value.hour)
                .withMinute(selectedTime.value.minute)
                .withSecond(0)

            Timber.d("BAMBINO - dateAndTime: $dateAndTime")

            onDateTimeSelected(dateAndTime)
        } else {
            dateDialogOpen.value = false
            timeDialogOpen.value = false
        }
    }
}
