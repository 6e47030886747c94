package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

/** Clears the transfer dialog and picker visibility flags. */
class ResetFlagsAction(
    private val showDialog: MutableState<Boolean>,
    private val showPicker: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Transfer mode is left untouched, unlike in ResetTransferStateAction.
        showDialog.value = false
        showPicker.value = false
    }
}
