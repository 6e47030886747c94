/*
 * Semantics block that gives the agreement text a fixed content description; AgreementText applies
 * it.
 */
package registration.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object EulaTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "agreementEULAButton"
    }
}
