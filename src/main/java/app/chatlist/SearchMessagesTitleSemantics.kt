/*
 * A semantics block whose only effect is setting the test tag used by the Messages header.
 */
package app.chatlist

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object SearchMessagesTitleSemantics {
    val instance: SemanticsPropertyReceiver.() -> Unit = {
        testTag = "SearchMessagesTitleText"
    }
}
