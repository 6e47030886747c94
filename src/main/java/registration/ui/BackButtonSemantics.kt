/*
 * A semantics block that only sets the test tag "backButtonRegistrationScreen", so UI tests can
 * locate the back button.
 */
package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object BackButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "backButtonRegistrationScreen"
    }
}
