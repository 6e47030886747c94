/*
 * Wraps a date MutableState as a callback: each picked LocalDate replaces the held value, and any
 * readers of that state recompose.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import java.time.LocalDate

class DateStateUpdater(private val dateState: MutableState<LocalDate>) : (LocalDate) -> Unit {
    override fun invoke(newDate: LocalDate) {
        dateState.value = newDate
    }
}
