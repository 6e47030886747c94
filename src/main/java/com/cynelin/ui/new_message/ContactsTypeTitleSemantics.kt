/*
 * Semantics block that sets the test tag "ContactsTypeTitleText", so UI tests can find the element
 * by that tag.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object ContactsTypeTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "ContactsTypeTitleText"
    }
}
