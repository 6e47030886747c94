/*
 * Semantics block that gives the reset-password button a fixed test tag, so UI tests can find it.
 */
package app.forgotpassword

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ForgotPasswordButtonSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "forgotPasswordButton"
    }
}
