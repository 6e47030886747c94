package registration.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Applies the fixed string "backButtonRegistrationScreen" and reads no state.
 */
internal object BackButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        z1.u_2.c(receiver, "backButtonRegistrationScreen")
    }
}
