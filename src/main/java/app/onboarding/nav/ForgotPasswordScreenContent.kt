/*
 * Wraps the forgot-password result screen as content for a navigation destination. Each invocation
 * obtains a ForgotPasswordViewModel from Hilt for the current ViewModelStoreOwner and forwards the
 * stored modifier and the two String callbacks to ForgotPasswordResult. The animation scope and
 * back-stack entry are ignored.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel
import app.forgotpassword.ForgotPasswordScreens.ForgotPasswordResult

/**
 * Forgot-password destination. onEmailChanged is passed as onSuccess and onSubmitted as onBack.
 */
class ForgotPasswordScreenContent(
    val stateHolder: Modifier,
    val onEmailChanged: (String) -> Unit,
    val onSubmitted: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val forgotPasswordViewModel: ForgotPasswordViewModel = hiltViewModel()
        ForgotPasswordResult(
            viewModel = forgotPasswordViewModel,
            modifier = stateHolder,
            onSuccess = onEmailChanged,
            onBack = onSubmitted
        )
    }
}
