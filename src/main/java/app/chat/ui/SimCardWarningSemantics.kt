package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Semantics block that tags the description of the SIM card warning dialog.
 */
internal object SimCardWarningSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Tag lets UI tests locate the SIM card warning description text.
     */
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.testTag = "simCardWarningDialogDescription"
    }
}
