package com.cynelin.ui.setup.connect_imessages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Tags the password field's semantics node with a fixed test tag for UI tests to locate.
 */
internal object PasswordFieldSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "passwordTextFieldConnectIMessage"
    }
}
