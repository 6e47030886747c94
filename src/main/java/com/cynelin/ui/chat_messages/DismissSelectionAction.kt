/*
 * Closes the selection menu. Before that, it reports -1 when clearOnly is set, or the current
 * index when a selection exists; if neither holds, it reports nothing.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class DismissSelectionAction(
    private val clearOnly: Boolean,
    private val onSelect: (Int?) -> Unit,
    private val hasSelection: Boolean,
    private val selectedIndex: MutableState<Int>,
    private val menuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (clearOnly) {
            onSelect(-1)
        } else if (hasSelection) {
            onSelect(selectedIndex.value)
        }
        menuExpanded.value = false
    }
}
