package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * SingleChatDefaultAvatarTagSetter.kt
 *
 * This file defines an object, SingleChatDefaultAvatarTagSetter, which sets a test tag
 * for a default avatar in a single chat screen for the purpose of automated testing.
 *
 * Object:
 * - SingleChatDefaultAvatarTagSetter
 *   Sets the test tag for a default avatar in the single chat screen.
 */
object SingleChatDefaultAvatarTagSetter : (SemanticsPropertyReceiver) -> Unit {

    /**
     * invoke
     * Invokes the operator to set the test tag for the default avatar.
     *
     * @param transferModeAvatarDefaultSemantics The SemanticsPropertyReceiver to apply the test tag to.
     */
    override fun invoke(transferModeAvatarDefaultSemantics: SemanticsPropertyReceiver) {
        // Kept distinct from the other single chat avatar tags so a test can tell which avatar
        // variant is shown; any change must match the lookups.
        transferModeAvatarDefaultSemantics.testTag = "singleChatContactDefaultAvatar"
    }
}
