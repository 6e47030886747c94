/*
 * A semantics block that only sets the test tag "appLogo", so UI tests can find the node it is
 * applied to.
 */
package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object AppLogoSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "appLogo"
    }

}
