package app.whatsapp.connect

import androidx.compose.runtime.Composable
import com.cynelin.SignUpOnboardingViewModel
import com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel

/** The WhatsApp screen in the form the main graph's routes call it: connecting goes back. */
@Composable
fun ConnectWhatsAppScreenNewDesign(
    whatsAppViewModel: WhatsAppViewModel,
    signUpOnboardingViewModel: SignUpOnboardingViewModel,
    navigateBack: () -> Unit,
) = ConnectWhatsAppScreenNewDesign(
    viewModel = whatsAppViewModel, signUpOnboardingViewModel = signUpOnboardingViewModel, onConnected = navigateBack,
)
