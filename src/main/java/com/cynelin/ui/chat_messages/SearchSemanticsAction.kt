/*
 * A semantics block that sets the test tag advanceSearchMessages, so UI tests can find the node by
 * that tag.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object SearchSemanticsAction : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "advanceSearchMessages"
    }
}
