/*
 * Whenever pendingNumbers is non-empty, sets the picker state to DeleteMessages with toggle on;
 * otherwise does nothing.
 */
package com.cynelin.ui.new_message

class SelectionCountChangeHandler(private val viewModel: NewMessageViewModel) : (Int) -> Unit {

    override fun invoke(selectionCount: Int) {

        if(viewModel.pendingNumbers.isNotEmpty()) viewModel.setSelectedFile(
            PickerState.DeleteMessages(toggle = true)
        )
    }
}
