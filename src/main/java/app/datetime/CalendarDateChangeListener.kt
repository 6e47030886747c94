package app.datetime

import android.widget.CalendarView
import java.time.LocalDate

/**
 * Forwards the date picked in a CalendarView as a LocalDate.
 */
class CalendarDateChangeListener(
    private val onDateSelected: (LocalDate) -> Unit // Function to handle date selection
) : CalendarView.OnDateChangeListener {

    /**
     * Called when a date is selected in the calendar view.
     * This function converts the selected day, month, and year to a LocalDate instance
     * and passes it to the provided onDateSelected callback.
     *
     * @param view The CalendarView instance.
     * @param year The year of the selected date.
     * @param month The month of the selected date (0-indexed, hence +1 for 1-indexed).
     * @param dayOfMonth The day of the month selected.
     */
    override fun onSelectedDayChange(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
        // Converts the selected information to a LocalDate object used in the app.
        val selectedDate = LocalDate.now()
            .withMonth(month + 1)
            .withYear(year)
            .withDayOfMonth(dayOfMonth) // Construct date with selected year, month, and day
        // CalendarView months are 0-based, so month 1 becomes February. The day is set last, so
        // clamping by withMonth or withYear (today the 31st, February picked) does not change the
        // result.
        onDateSelected(selectedDate) // Pass the selected date to the provided callback
    }
}
