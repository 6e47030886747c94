package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.whatsapp.connect.ConnectWhatsAppScreenNewDesign
import com.cynelin.SignUpOnboardingViewModel
import com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel

/**
 * Connect-WhatsApp destination of the onboarding graph; the activity's view model follows the
 * connection to start and stop the WhatsApp services.
 */
class ConnectWhatsappContent(
    val stateHolder: Modifier,
    val signUpOnboardingViewModel: SignUpOnboardingViewModel,
    val onConnected: () -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: WhatsAppViewModel = hiltViewModel()
        ConnectWhatsAppScreenNewDesign(
            modifier = stateHolder,
            viewModel = viewModel,
            signUpOnboardingViewModel = signUpOnboardingViewModel,
            isOnboarding = true,
            onConnected = onConnected
        )
    }
}
