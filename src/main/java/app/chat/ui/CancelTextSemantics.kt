/*
 * Object implementing the semantics-lambda type, so it can be passed directly to
 * Modifier.semantics to set one fixed content description.
 */
package app.chat.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object CancelTextSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics : SemanticsPropertyReceiver) {
        semantics.contentDescription = "additionalSMSMMSCostCancelText"
    }

}
