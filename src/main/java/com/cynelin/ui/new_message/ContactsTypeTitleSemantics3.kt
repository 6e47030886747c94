/*
 * Semantics block that sets the fixed test tag ContactsTypeTitleText on a node, so UI tests can
 * find that text.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ContactsTypeTitleSemantics3 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "ContactsTypeTitleText"
    }
}
