/*
 * If a search is active, it turns the search off, resets the selected time to 0 and empties the
 * query. If no search is active, it only hides the dialog.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class ToggleSearchAction(
    private val searchActive: MutableState<Boolean>,
    private val selectedTime: MutableState<Long>,
    private val searchQuery: MutableState<String>,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (searchActive.value) {
            searchActive.value = false
            selectedTime.value = 0L
            searchQuery.value = ""
        } else {
            showDialog.value = false
        }
    }
}
