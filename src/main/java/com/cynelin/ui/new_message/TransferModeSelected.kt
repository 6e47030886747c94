/*
 * Applies a chosen transfer mode by showing the sheet, updating the screen's mode state and
 * passing the mode to the view model.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode
import timber.log.Timber

class TransferModeSelected(
    private val showSheet: MutableState<Boolean>,
    private val transferMode: MutableState<TransferMode>,
    private val viewModel: NewMessageViewModel
) : Function1<TransferMode, Unit> {

    override fun invoke(p1: TransferMode) {
        showSheet.value = true
        transferMode.value = p1
        Timber.d("transfer mode = ${transferMode.value}")

        // Reads the mode back from the state just written, so the view model gets the same value
        // that was stored there.
        viewModel.setTransferMode(transferMode.value)
    }
}
