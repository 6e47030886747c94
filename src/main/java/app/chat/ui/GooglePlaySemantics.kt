/*
 * Semantics lambda that gives the composable it is applied to the test tag "goToGooglePlay", so UI
 * tests can find it.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object GooglePlaySemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "goToGooglePlay"
    }
}
