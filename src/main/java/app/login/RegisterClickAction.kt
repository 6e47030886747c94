/*
 * Click handler that passes the registration route string to the supplied navigation callback.
 */
package app.login

import app.onboarding.nav.LoginDestination

class RegisterClickAction(
    private val onRegister: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onRegister(LoginDestination.REGISTRATION.route)
    }
}
