/*
 * Callback that hides the dialog and sets the selected index to -1, which matches no list row.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class ResetSelectionState(
    private val showDialog: MutableState<Boolean>,
    private val selectedIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
        selectedIndex.value = -1
    }
}
