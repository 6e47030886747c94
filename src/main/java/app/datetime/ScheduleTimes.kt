package app.datetime

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.compose.runtime.MutableState
import java.time.LocalDateTime
import java.time.LocalTime

fun readSelectedTime(selectedTime: MutableState<LocalTime>) = selectedTime.value

fun pxToDp(px: Float, context: Context?): Float {
    // A null context falls back to the system resources, so this still returns a value outside an
    // Activity.
    val density = (context?.resources
        ?: Resources.getSystem()).displayMetrics.densityDpi // Get the current screen density
    // With densityDpi 480 the scale is 480 / 160 = 3, so an input of 30 returns 10.
    return px / (density / DisplayMetrics.DENSITY_DEFAULT.toFloat())
}

// Maps each time to its next occurrence: today if it is still ahead, otherwise tomorrow.
fun toNextDateTimes(times: List<LocalTime>): List<LocalDateTime> {
    val now = LocalDateTime.now()
    val nextDateTimes = times.map {
        // The comparison is strict, so a time equal to the current time of day rolls over to
        // tomorrow.
        if (now.toLocalTime() < it) {
            // Only hour and minute come from the input, so times that differ only in seconds map
            // to the same value. Nanoseconds are taken from now and are the same for every entry.
            now.withHour(it.hour).withMinute(it.minute).withSecond(0)
        } else {
            now.plusDays(1).withHour(it.hour).withMinute(it.minute).withSecond(0)
        }
    }

    // Sorting by date and then time gives chronological order. distinct then drops the duplicates
    // that repeated or seconds-only-different inputs produce.
    return nextDateTimes
        .sortedWith(compareBy<LocalDateTime>({ it.toLocalDate() }, { it.toLocalTime() }))
        .distinct()
}
