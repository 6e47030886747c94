/*
 * Sets the test tag "passwordTextFieldLoginScreen" on a semantics node, as one shared object
 * usable as a semantics properties block.
 */
package app.login

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object PasswordFieldTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "passwordTextFieldLoginScreen"
    }
}
