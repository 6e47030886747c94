package app.datetime

import java.time.LocalDateTime

/**
 * Function object mapping a LocalDateTime to its day of the year.
 */
object DayOfYearSelector : (LocalDateTime) -> Int {
    /**
     * This method gets the day of the year from a given LocalDateTime instance.
     *
     * @param it The LocalDateTime instance from which the day of the year is retrieved.
     * @return The day of the year as an Int.
     */
    override fun invoke(it: LocalDateTime): Int = it.dayOfYear
}
