package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.settings.SettingsViewModel

@Composable
fun SettingsScreenContent(
    backStackEntry: NavBackStackEntry,
    onBack: () -> Unit,
    onNavigate: (String, Boolean) -> Unit
) {
    val settingsViewModel: SettingsViewModel = viewModel()
    MediaSettingsScreen(
        settingsViewModel = settingsViewModel,
        onBack = onBack,
        onNavigate = remember(onNavigate) { RouteClickHandler(onNavigate) }
    )
}
