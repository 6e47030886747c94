package app.datetime

import java.time.LocalDateTime

/**
 * Function object mapping a LocalDateTime to its hour of the day.
 */
object HourSelector : (LocalDateTime) -> Int {
    /**
     * This function provides the hour value extracted from the given `LocalDateTime`.
     *
     * @param it The `LocalDateTime` instance from which to retrieve the hour.
     * @return The hour as an integer.
     */
    override fun invoke(it: LocalDateTime): Int = it.hour
}
