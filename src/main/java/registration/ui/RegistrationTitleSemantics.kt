package registration.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Applies the fixed string "registrationTitle" and reads no state.
 */
internal object RegistrationTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        z1.u_2.c(receiver, "registrationTitle")
    }
}
