/*
 * Callback object that stores each time it receives into the given MutableState, replacing the
 * previous value.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import java.time.LocalTime

class TimePickedCallback(
    val timeState: MutableState<LocalTime>
) : Function1<LocalTime, Unit> {
    override operator fun invoke(selectedTime: LocalTime) {
        timeState.value = selectedTime
    }
}
