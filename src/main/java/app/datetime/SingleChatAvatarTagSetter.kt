package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * SingleChatAvatarTagSetter.kt
 *
 * This file defines an object, SingleChatAvatarTagSetter, which sets a test tag
 * for an avatar in a single chat screen for the purpose of automated testing.
 *
 * Object:
 * - SingleChatAvatarTagSetter
 *   Sets the test tag for an avatar in the single chat screen.
 */
object SingleChatAvatarTagSetter : (SemanticsPropertyReceiver) -> Unit {

    /**
     * invoke
     * Invokes the operator to set the test tag for the avatar.
     *
     * @param transferModeAvatarContent The SemanticsPropertyReceiver to apply the test tag to.
     */
    override fun invoke(transferModeAvatarContent: SemanticsPropertyReceiver) {
        // Test tag lookups match this exact string, so changing it changes which node they find;
        // it differs from the initials and default avatar tags.
        transferModeAvatarContent.testTag = "singleChatContactAvatar"
    }
}
