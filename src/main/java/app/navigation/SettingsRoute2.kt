/*
 * Renders the settings screen as a navigation destination, using a Hilt view model for the current
 * store owner. Navigation requests go through a RouteLaunchHandler, remembered per
 * onRouteNavigate, and the back stack entry argument is not read.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.settings.ui.SettingsScreen
import com.cynelin.ui.settings.SettingsViewModel

internal class SettingsRoute2(
    private val onBack: () -> Unit,
    private val onRouteNavigate: (String, Boolean) -> Unit
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val settingsViewModel: SettingsViewModel = hiltViewModel()
        SettingsScreen(
            viewModel = settingsViewModel,
            goBack = onBack,
            navigate = remember(onRouteNavigate) { RouteLaunchHandler(onRouteNavigate) }
        )
    }
}
