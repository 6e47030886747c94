/*
 * Click handler that passes the registration route from LoginDestination to the callback it was
 * given.
 */
package app.onboarding

import app.onboarding.nav.LoginDestination

internal class RegistrationClickHandler(
    private val onRegistration: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onRegistration(LoginDestination.REGISTRATION.route)
    }
}
