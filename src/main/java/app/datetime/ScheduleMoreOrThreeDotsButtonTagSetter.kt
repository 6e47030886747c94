/*
 * Marks the more or three-dots button with a semantics test tag. The row and plain variants set
 * the identical tag string.
 */
package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ScheduleMoreOrThreeDotsButtonTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiverMoreOrThreeDots: SemanticsPropertyReceiver) {
        semanticsPropertyReceiverMoreOrThreeDots.testTag = "scheduleMessageMoreOrThreeDots"
    }
}
