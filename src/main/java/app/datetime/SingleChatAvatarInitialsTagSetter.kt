package app.datetime

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * SingleChatAvatarInitialsTagSetter.kt
 *
 * This file defines an object, SingleChatAvatarInitialsTagSetter, which sets a test tag
 * for an avatar with initials in a single chat screen for the purpose of automated testing.
 *
 * Object:
 * - SingleChatAvatarInitialsTagSetter
 *   Sets the test tag for an avatar with initials in the single chat screen.
 */
object SingleChatAvatarInitialsTagSetter : (SemanticsPropertyReceiver) -> Unit {

    /**
     * invoke
     * Invokes the operator to set the test tag for the avatar with initials.
     *
     * @param avatarInitialsSemanticsProperties The SemanticsPropertyReceiver to apply the test tag to.
     */
    override fun invoke(avatarInitialsSemanticsProperties: SemanticsPropertyReceiver) {
        // Distinct from "singleChatContactAvatar" so tests can tell this avatar from the plain and
        // default ones; lookups match the full string, so editing it breaks them.
        avatarInitialsSemanticsProperties.testTag = "singleChatContactAvatarWithInitials"
    }
}
