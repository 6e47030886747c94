/*
 * Hosts the media settings screen with a Hilt view model, and back presses go to onBack. Routes
 * chosen on the screen reach onNavigate with false, through a RouteClickHandler that is remembered
 * and rebuilt only when onNavigate changes.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import mediasettings.MediaSettingsScreen
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.settings.SettingsViewModel

@Composable
fun SettingsScreenContent(
    backStackEntry: NavBackStackEntry,
    onBack: () -> Unit,
    onNavigate: (String, Boolean) -> Unit
) {
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    MediaSettingsScreen(
        viewModel = settingsViewModel,
        goBack = onBack,
        onNavigateTo = remember(onNavigate) { RouteClickHandler(onNavigate) }
    )
}
