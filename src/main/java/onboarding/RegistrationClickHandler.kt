package onboarding

import app.onboarding.nav.LoginDestination

/**
 * Passes the registration destination to the given callback.
 */
class RegistrationClickHandler(
    private val onClick: (String) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // Always passes the registration route; the click itself carries nothing.
        onClick(LoginDestination.REGISTRATION.route)
    }
}
