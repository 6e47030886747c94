package app.login

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Test tag of the login screen's email field, beside the password field's
 * "passwordTextFieldLoginScreen".
 */
object EmailFieldTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "emailTextFieldLoginScreen"
    }
}
