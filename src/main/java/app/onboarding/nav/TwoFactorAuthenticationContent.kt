package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel
import twofactor.ui.TwoFactorAuthentication

/**
 * Two-factor destination of the onboarding graph; the code comes from the route's
 * smsVerificationCode segment. Being logged out of iMessage leads back to the login screen.
 */
class TwoFactorAuthenticationContent(
    val stateHolder: Modifier,
    val onCancel: () -> Unit,
    val onDone: (String) -> Unit,
    val onLogin: (String) -> Unit,
    val onTitleTextChanged: (String, Boolean, NavBackStackEntry) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: TwoFactorAuthenticationViewModel = hiltViewModel()
        TwoFactorAuthentication(
            modifier = stateHolder,
            viewModel = viewModel,
            smsVerificationCode = entry.arguments?.getString("smsVerificationCode") ?: "",
            onCancel = onCancel,
            onDone = onDone,
            onNext = TitleTextHandler(onTitleTextChanged, entry),
            onSuccess = { onLogin(LoginDestination.LOGIN.route) }
        )
    }
}
