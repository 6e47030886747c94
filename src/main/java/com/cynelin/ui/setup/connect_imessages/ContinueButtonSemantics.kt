/*
 * Tags the continue button's semantics node with a fixed test tag that UI tests can look up.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object ContinueButtonSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "continueButtonConnectIMessage"
    }
}
