/*
 * Wraps a time MutableState as a callback; each picked LocalTime overwrites the stored value.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import java.time.LocalTime

class TimeStateUpdater(private val timeState: MutableState<LocalTime>) : (LocalTime) -> Unit {
    override fun invoke(newTime: LocalTime) {
        timeState.value = newTime
    }
}
