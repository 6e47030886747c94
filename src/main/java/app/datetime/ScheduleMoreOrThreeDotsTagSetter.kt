/*
 * Applies the three-dots semantics test tag to any receiver; the button and row variants use the
 * same tag.
 */
package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object ScheduleMoreOrThreeDotsTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsProperties: SemanticsPropertyReceiver) {
        semanticsProperties.testTag = "scheduleMessageMoreOrThreeDots"
    }
}
