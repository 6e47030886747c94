/*
 * Semantics block that attaches a fixed test tag to the email input, so UI tests can locate it.
 */
package app.forgotpassword

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object EmailFieldSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "cynelinEmailForgot"
        receiver.testTag = "cynelinEmailForgot"
    }
}
