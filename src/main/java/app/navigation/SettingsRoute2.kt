package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.settings.ui.SettingsScreen
import com.cynelin.ui.settings.SettingsViewModel

internal class SettingsRoute2(
    private val onBack: () -> Unit,
    private val onRouteNavigate: (String, Boolean) -> Unit
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val settingsViewModel: SettingsViewModel = viewModel()
        SettingsScreen(
            settingsViewModel = settingsViewModel,
            onBack = onBack,
            navigateToRoute = remember(onRouteNavigate) { RouteLaunchHandler(onRouteNavigate) }
        )
    }
}
