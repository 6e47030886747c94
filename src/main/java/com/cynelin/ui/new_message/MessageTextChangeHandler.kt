/*
 * Text-change callback that launches the scheduled-message edit for editId in the view model scope
 * without waiting for it, then clears the error state and resets the picker to the scheduled
 * messages list.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MessageTextChangeHandler(
    private val errorState: MutableState<Pair<Boolean, String?>>,
    private val viewModel: NewMessageViewModel,
    private val editId: String,
) : (String) -> Unit {
    override fun invoke(newText: String) {
        viewModel.viewModelScope.launch { EditScheduledTextMessageTask(viewModel, editId, newText).run() }
        errorState.value = false to null
        viewModel.setSelectedFile(PickerState.ScheduledMessagesList())
    }
}
