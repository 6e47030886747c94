package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ContactsTypeTitleTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Supplies the fixed label "ContactsTypeTitleText" as the test tag on every invocation.
        semantics.testTag = "ContactsTypeTitleText"
    }
}
