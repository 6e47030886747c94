/*
 * Date-picker handler that writes each chosen LocalDate into shared Compose state, replacing the
 * previous value.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class DateSelected(
    private val selectedDate: MutableState<LocalDate>,
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        selectedDate.value = date
    }
}
