/*
 * Navigation destination that renders PrivacySettingsContent with a Hilt-provided
 * SettingsViewModel, a plain Modifier and the constructor's onBack.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.legal.PrivacySettingsContent
import androidx.compose.ui.Modifier
import com.cynelin.ui.settings.SettingsViewModel

class SettingsScreen2(private val onBack: () -> Unit, private val onRouteSelected: (String, Boolean) -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Routes chosen in the content reach onRouteSelected with false as the second argument.
        PrivacySettingsContent(hiltViewModel<SettingsViewModel>(), Modifier, onBack) { route ->
            onRouteSelected(route, false)
        }
    }
}
