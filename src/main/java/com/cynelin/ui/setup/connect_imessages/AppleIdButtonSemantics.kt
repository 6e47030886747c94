/*
 * Tags the Apple ID button's semantics node with a fixed test tag so UI tests can find it.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object AppleIdButtonSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "dontHaveAppleIDButtonConnectIMessage"
    }
}
