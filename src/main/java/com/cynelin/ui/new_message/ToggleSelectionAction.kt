package com.cynelin.ui.new_message

import androidx.compose.runtime.snapshots.SnapshotStateMap
import ui.MessageUI

/**
 * Click action that toggles the selection state of an item.
 *
 * @param enabled Whether selection is allowed.
 * @param selectionState Map tracking each item's selection (true/false).
 * @param item The [MessageUI] being toggled.
 * @param onChanged Callback to notify a selection change with (messageId, isSelected).
 */
class ToggleSelectionAction(
    private val enabled: Boolean,
    private val selectionState: SnapshotStateMap<String, Boolean>,
    private val item: MessageUI,
    private val onChanged: Function2<String, Boolean, Unit>
) : Function0<Unit> {
    override fun invoke() {
        // When disabled, the click neither changes state nor calls onChanged.
        if (enabled) {
            val id = item.id
            // A missing entry counts as unselected, so the first click stores true.
            selectionState[id] = selectionState[id] != true
            // Reports the value just written, so the callback always sees the new state.
            onChanged.invoke(item.id, selectionState[item.id] ?: false)
        }
    }
}
