/*
 * Callback that clears the view model's selection by passing null.
 */
package com.cynelin.ui.new_message

class ClearSelectionAction2(private val model: NewMessageViewModel) : () -> Unit {
    override fun invoke() {
        model.setSelectedFile(null)
    }
}
