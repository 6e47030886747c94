/*
 * A semantics block that tags a node "groupNameInputField" so UI tests can find it by that tag.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object GroupNameTestTag : (
    SemanticsPropertyReceiver
) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) { receiver.testTag = "groupNameInputField" }
}
