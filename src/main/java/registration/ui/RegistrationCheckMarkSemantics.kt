/*
 * A semantics block that only sets the test tag "registrationCheckMark". SupportingTextContent
 * puts it on the check-mark icon.
 */
package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object RegistrationCheckMarkSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "registrationCheckMark"
    }
}
