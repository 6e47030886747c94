package com.cynelin.ui.chat_messages

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The LocalDateTime is read in the system default zone. The result is "Today at hh:mm a",
 * "Tomorrow at hh:mm a", or "MM.dd.yyyy hh:mm a" for any other day. For example, 21:05 today gives
 * "Today at 09:05 PM".
 */
fun formatScheduledTime(dateAndTime: LocalDateTime): String {
    val zonedDateAndTime = dateAndTime.atZone(ZoneId.systemDefault())
    val today = LocalDate.now(ZoneId.systemDefault())
    val isToday = zonedDateAndTime.toLocalDate().equals(today)
    // Only the calendar date counts, so 00:10 the next day is "Tomorrow", and two days out uses
    // the full date.
    val isTomorrow = zonedDateAndTime.toLocalDate().equals(today.plusDays(1))

    val formatterTime = DateTimeFormatter.ofPattern("hh:mm a") // hh:mm a for 12-hour format

    // Formatting the LocalDateTime gives the same fields as the zoned value, since only the
    // wall-clock time is printed.
    val formattedTime = formatterTime.format(dateAndTime)

    val results = if (isToday) {
        "Today at $formattedTime" // Format for today
    } else if (isTomorrow) {
        "Tomorrow at $formattedTime" // Format for tomorrow
    } else {
        DateTimeFormatter.ofPattern("MM.dd.yyyy hh:mm a").format(zonedDateAndTime) // 12-hour format
    }

    return results
}
