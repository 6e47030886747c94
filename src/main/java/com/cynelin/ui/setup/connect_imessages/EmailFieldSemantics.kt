package com.cynelin.ui.setup.connect_imessages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Tags the email field's semantics node with a fixed test tag so UI tests can target it.
 */
internal object EmailFieldSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "emailTextFieldConnectIMessage"
    }
}
