package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Tags the main profile control as "showMainProfile" for UI tests.
 */
object ShowMainProfileTestTag : (
    SemanticsPropertyReceiver
) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) { receiver.testTag = "showMainProfile" }
}
