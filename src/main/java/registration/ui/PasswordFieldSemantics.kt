/*
 * A semantics block that only sets the test tag "passwordTextFieldRegistrationScreen" for UI tests
 * to find the password field.
 */
package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object PasswordFieldSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "passwordTextFieldRegistrationScreen"
    }
}
