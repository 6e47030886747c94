/*
 * Adds the id to pendingNumbers when selected is true. Otherwise it removes the id, but only if it
 * is already present.
 */
package com.cynelin.ui.new_message

import kotlin.jvm.internal.Lambda

internal class SelectedMessageToggle(
    private val viewModel: NewMessageViewModel
) : Lambda<Unit>(2), Function2<String, Boolean, Unit> {
    override fun invoke(messageId: String, selected: Boolean) {
        if (selected) {
            viewModel.pendingNumbers.add(messageId)
        } else if (viewModel.pendingNumbers.contains(messageId)) {
            viewModel.pendingNumbers.remove(messageId)
        }
    }
}
