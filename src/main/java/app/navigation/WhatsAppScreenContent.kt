/*
 * Hosts the WhatsApp connection screen outside onboarding, with both view models supplied by Hilt.
 * A successful connection calls onBack, so the screen exits the same way as a back press.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.whatsapp.connect.ConnectWhatsAppScreenNewDesign
import com.cynelin.SignUpOnboardingViewModel
import com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel

@Composable
fun WhatsAppScreenContent(
    backStackEntry: NavBackStackEntry,
    onBack: () -> Unit
) {
    val whatsAppViewModel: WhatsAppViewModel = hiltViewModel()
    // Both come from hiltViewModel(), so they are scoped to the current ViewModelStoreOwner and
    // survive recomposition.
    val signUpViewModel: SignUpOnboardingViewModel = hiltViewModel()
    ConnectWhatsAppScreenNewDesign(
        viewModel = whatsAppViewModel,
        signUpOnboardingViewModel = signUpViewModel,
        isOnboarding = false,
        onConnected = onBack
    )
}
