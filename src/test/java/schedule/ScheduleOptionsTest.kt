package schedule

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ScheduleOptionsTest {
    @Test
    fun presetTimesGiveTheirNextOccurrenceOnTheMinuteInOrderWithoutRepeats() {
        val today = LocalDate.now()
        // Midnight has always passed, so it rolls over to tomorrow; 23:59 is still ahead today, and
        // two times within that minute make one option.
        val options = scheduleOptionsFor(listOf(LocalTime.MIDNIGHT, LocalTime.of(23, 59, 59), LocalTime.of(23, 59, 1)))
        assertEquals(
            listOf(LocalDateTime.of(today, LocalTime.of(23, 59)), LocalDateTime.of(today.plusDays(1), LocalTime.MIDNIGHT)),
            options.map { it.withNano(0) }
        )
    }
}
