package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import forgotpassword.ForgotPasswordScreen

/**
 * Forgot-password destination. onEmailChanged is passed as onEmailEntered; onSubmitted keeps its
 * name.
 */
class ForgotPasswordScreenContent(
    val stateHolder: Modifier,
    val onEmailChanged: (String) -> Unit,
    val onSubmitted: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Scoped to this back stack entry, so the instance lives until this destination leaves the
        // back stack.
        val forgotPasswordViewModel: ForgotPasswordViewModel = hiltViewModel()
        ForgotPasswordScreen(
            viewModel = forgotPasswordViewModel,
            modifier = stateHolder,
            onEmailEntered = onEmailChanged,
            onSubmitted = onSubmitted
        )
    }
}
