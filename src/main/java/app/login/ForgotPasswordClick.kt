/*
 * Click handler that passes the forgot-password route string to the supplied navigation callback.
 */
package app.login

import app.onboarding.nav.LoginDestination

class ForgotPasswordClick(
    private val onForgotPassword: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onForgotPassword(LoginDestination.FORGOT_PASSWORD.route)
    }
}
