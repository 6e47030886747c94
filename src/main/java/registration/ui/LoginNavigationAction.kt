/*
 * No-argument click callback that passes the login destination's route to the wrapped navigation
 * callback.
 */
package registration.ui

import app.onboarding.nav.LoginDestination

class LoginNavigationAction(
    private val onLoginClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onLoginClick.invoke(
            LoginDestination.LOGIN.route,
        )
    }
}
