package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Marks the remove button of an unknown contact chip in the semantics tree.
 */
class RemoveChipSemantics(private val chipName: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // The chip name is part of the tag; "Bo" gives "removeUnknownContactChip = Bo".
        receiver.testTag = "removeUnknownContactChip = $chipName"
    }
}
