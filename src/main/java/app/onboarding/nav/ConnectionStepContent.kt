package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.cynelin.SignUpOnboardingViewModel
import onboarding.OnboardingScreen

/**
 * Onboarding destination: the intro pager, which hands the next route to onNavigate.
 */
class ConnectionStepContent(
    val stateHolder: Modifier,
    val onNavigate: (String) -> Unit,
    val viewModel: SignUpOnboardingViewModel
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        OnboardingScreen(modifier = stateHolder, nextScreen = onNavigate, signUpOnboardingViewModel = viewModel)
    }
}
