package registration.ui

import z1.SemanticsPropertyReceiver
import z1.u_2

object ExclamationMarkSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Stateless singleton, so every composition shares this one instance.
        u_2.c(semantics, "registrationExclamationMark")
    }
}
