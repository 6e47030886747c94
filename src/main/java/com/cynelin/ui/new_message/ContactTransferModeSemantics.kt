/*
 * Semantics block that tags a node as availableContactTransferModeImage so UI tests can find it by
 * that tag.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ContactTransferModeSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(
        semantics: SemanticsPropertyReceiver,
    ) {
        semantics.testTag = "availableContactTransferModeImage"
    }
}
