package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object UnknownContactDescriptionSemantics2 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Supplies the fixed label "unknownContactDescription" as the test tag on every
        // invocation.
        semantics.testTag = "unknownContactDescription"
    }
}
