/*
 * Gives the SIM card warning dialog's confirm text a fixed test tag for UI tests.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class ConfirmTextSemantics2 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.testTag = "simCardWarningDialogConfirmText"
    }
}
