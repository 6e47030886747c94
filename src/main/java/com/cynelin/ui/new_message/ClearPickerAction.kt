/*
 * Action that drops the pending scheduled time that DateTimeSelectedCallback stores.
 */
package com.cynelin.ui.new_message

private class ClearPickerAction(
    private val viewModel: NewMessageViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.scheduledStatus.value = null
    }
}
