/*
 * Navigation destination that shows SettingsSecurity with a Hilt-provided AuthOptionsViewModel, a
 * plain Modifier and the stored onBack callback.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.settings.security.SettingsSecurity
import androidx.compose.ui.Modifier
import com.cynelin.ui.settings.auth_options.AuthOptionsViewModel

class AuthOptionsSettingsScreen(private val onBack: () -> Unit, private val onRouteSelected: (String, Boolean) -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val authViewModel = hiltViewModel<AuthOptionsViewModel>()
        // Routes picked inside SettingsSecurity are forwarded with false as the second argument,
        // so onRouteSelected receives false for every route from this screen.
        SettingsSecurity(authViewModel, Modifier, onBack) { route ->
            onRouteSelected(route, false)
        }
    }
}
