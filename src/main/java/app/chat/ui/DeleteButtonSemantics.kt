/*
 * Gives the failed-message delete button a fixed test tag for UI tests.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class DeleteButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.testTag = "failedMessageDeleteButton"
    }
}
