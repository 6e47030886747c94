/*
 * Marks a node with a fixed semantics test tag so UI tests can locate the scheduled message
 * content.
 */
package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ScheduleMessageContentTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scheduleMessageContent: SemanticsPropertyReceiver) {
        scheduleMessageContent.testTag = "scheduleMessageContent"
    }
}
