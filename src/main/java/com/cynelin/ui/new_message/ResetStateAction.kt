/*
 * Closes the current picker by clearing the view model's selected picker state and hiding the
 * dialog.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

class ResetStateAction(
    private val viewModel: NewMessageViewModel,
    private val showDialog: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        viewModel.setSelectedFile(null)
        showDialog.value = false
    }

}
