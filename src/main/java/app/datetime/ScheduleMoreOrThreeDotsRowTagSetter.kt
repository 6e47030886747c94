/*
 * Marks the more or three-dots row with a semantics test tag, the same string the button variant
 * uses.
 */
package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ScheduleMoreOrThreeDotsRowTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiverMoreOrThreeDots: SemanticsPropertyReceiver) {
        semanticsPropertyReceiverMoreOrThreeDots.testTag = "scheduleMessageMoreOrThreeDots"
    }
}
