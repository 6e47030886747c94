/*
 * Confirm handler for a list of preset times with a custom date-time fallback. If a list row is
 * selected, it reports that item and marks a choice as made. With no selection, it confirms
 * dateTime and dismisses, or, if a picker dialog is still open, just closes both dialogs.
 */
package app.datetime

import androidx.compose.runtime.MutableState
import timber.log.Timber
import java.time.LocalDateTime

internal class DateTimeSelection(
    private val selectedIndex: MutableState<Int>,
    private val onItemSelected: (LocalDateTime) -> Unit,
    private val items: List<LocalDateTime>,
    private val itemChosen: MutableState<Boolean>,
    private val dateDialogOpen: MutableState<Boolean>,
    private val timeDialogOpen: MutableState<Boolean>,
    private val dateTime: LocalDateTime,
    private val onConfirm: (LocalDateTime) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // An index of -1 means no list row is selected.
        if (selectedIndex.value != -1) {
            onItemSelected(items[selectedIndex.value])
            itemChosen.value = true
        } else {
            if (!dateDialogOpen.value && !timeDialogOpen.value) {
                Timber.d("BAMBINO - dateAndTime: $dateTime")

                onConfirm(dateTime)
                onDismiss()
            } else {
                dateDialogOpen.value = false
                timeDialogOpen.value = false
            }
        }
    }
}
