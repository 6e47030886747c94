/*
 * Exposes the login screen as composable content for a navigation destination. Invoking it obtains
 * a LoginViewModel through Hilt and renders LoginScreen with the stored modifier, so the two
 * String callbacks given at construction are what the screen calls when it moves on. Neither the
 * animation scope nor the back-stack entry is read.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.login.LoginViewModel
import app.login.LoginScreen

/**
 * Login destination; onEmailChanged is passed as onNotificationsPermission and onPasswordChanged
 * as onConnectIMessages.
 */
class LoginScreenContent(
    val stateHolder: Modifier,
    val onEmailChanged: (String) -> Unit,
    val onPasswordChanged: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val loginViewModel: LoginViewModel = hiltViewModel()
        LoginScreen(viewModel = loginViewModel, modifier = stateHolder, onNotificationsPermission = onEmailChanged, onConnectIMessages = onPasswordChanged)
    }
}
