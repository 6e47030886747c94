/*
 * Passes the registration route string to the given callback when invoked, the same as
 * RegisterClickAction.
 */
package app.login

import app.onboarding.nav.LoginDestination

class RegistrationClick(
    private val onRegister: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onRegister(LoginDestination.REGISTRATION.route)
    }
}
