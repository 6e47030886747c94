/*
 * Stores the item's id in the selected-text state, then sets the visibility state to true, in that
 * order.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import ui.MessageUI

internal class SelectItemAction(
    private val selectedTextState: MutableState<String>,
    private val item: MessageUI,
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedTextState.value = item.id
        visibleState.value = true
    }
}
