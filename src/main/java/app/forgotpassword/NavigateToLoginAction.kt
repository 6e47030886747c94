/*
 * Click action that reads the LOGIN destination's route and passes it to the stored navigate
 * callback.
 */
package app.forgotpassword

import app.onboarding.nav.LoginDestination

class NavigateToLoginAction(val navigate: (String) -> Unit) : Function0<Unit> {
    override fun invoke() {
        val route = LoginDestination.LOGIN.route
        navigate(route)
    }
}
