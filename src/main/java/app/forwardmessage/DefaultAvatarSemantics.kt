package app.forwardmessage

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * A shared instance that passes the fixed "groupContactDefaultAvatarImage" string as the test tag.
 */
object DefaultAvatarSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "groupContactDefaultAvatarImage"
    }
}
