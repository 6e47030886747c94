package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode

/**
 * Resets the transfer dialog, picker and mode state.
 */
class ResetTransferStateAction(
    private val showDialog: MutableState<Boolean>,
    private val showPicker: MutableState<Boolean>,
    private val transferMode: MutableState<TransferMode>,
    private val viewModel: NewMessageViewModel,
) : () -> Unit {

    override fun invoke() {
        showDialog.value = false
        showPicker.value = false
        // The local mode and the view model's mode are separate states, and both are reset so they
        // stay in agreement.
        transferMode.value = TransferMode.NONE
        // Reset ViewModel's transfer mode as well
        viewModel.setTransferMode(TransferMode.NONE)
    }
}
