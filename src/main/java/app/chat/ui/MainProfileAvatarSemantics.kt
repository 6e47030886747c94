/*
 * Semantics block that sets a fixed test tag so UI tests can locate the node.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val MainProfileAvatarSemantics = { it: SemanticsPropertyReceiver ->
    it.testTag = "mainProfileDefaultAvatar"
}
