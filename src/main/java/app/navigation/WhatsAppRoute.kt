package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.whatsapp.connect.ConnectWhatsAppScreenNewDesign

internal class WhatsAppRoute(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // Both view models are resolved by hiltViewModel() from the current store owner. The entry
        // parameter is not read.
        ConnectWhatsAppScreenNewDesign(
            whatsAppViewModel = hiltViewModel(),
            signUpOnboardingViewModel = hiltViewModel(),
            navigateBack = onBack
        )
    }
}
