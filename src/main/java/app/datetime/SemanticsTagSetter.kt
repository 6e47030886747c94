/*
 * A singleton semantics block that gives a node a fixed test tag; the edit-message text field
 * applies it.
 */
package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object SemanticsTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "scheduleMessageEditTextView"
    }
}
