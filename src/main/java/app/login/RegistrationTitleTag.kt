package app.login

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import z1.u_2

/**
 * The "registrationTitle" string must stay unchanged. Anything matching this node relies on it.
 */
object RegistrationTitleTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        u_2.c(semantics, "registrationTitle")
    }
}
