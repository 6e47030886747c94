/*
 * Sets a fixed test tag on the node this semantics block is applied to, so UI tests can find it.
 */
package registration.ui

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object CreateAccountButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "createAnAccountButtonRegistrationScreen"
    }
}
