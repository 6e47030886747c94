/*
 * A semantics block that only sets the test tag "registrationTitle" so UI tests can find the
 * screen title.
 */
package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object RegistrationTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "registrationTitle"
    }
}
