/*
 * Semantics block that gives a node a fixed test tag, so UI tests can find the check-mark icon it
 * is attached to.
 */
package app.forgotpassword

import androidx.compose.ui.semantics.testTag

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object CheckMarkSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "registrationCheckMark"
    }
}
