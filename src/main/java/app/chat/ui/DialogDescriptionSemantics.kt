/*
 * Builds a test tag that embeds the given description, so each dialog's description gets its own
 * tag.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class DialogDescriptionSemantics(val description: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.testTag = "dialogDescription = $description"
    }
}
