/*
 * Handles the confirm press of a date-and-time picker. If either picker is showing, the press only
 * hides both. With both hidden, it passes the stored LocalDateTime to onConfirm and then calls
 * onDismiss.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime
import timber.log.Timber

class ConfirmDateTimeAction(
    private val isDateShown: MutableState<Boolean>,
    private val isTimeShown: MutableState<Boolean>,
    private val dateTime: LocalDateTime,
    private val onConfirm: (LocalDateTime) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // An open picker is closed first; only with both closed is the value confirmed.
        if (isDateShown.value || isTimeShown.value) {
            isDateShown.value = false
            isTimeShown.value = false
        } else {
            Timber.d("BAMBINO - dateAndTime: $dateTime")
            // The value is handed over before the dismiss callback runs.
            onConfirm(dateTime)
            onDismiss()
        }
    }
}
