/*
 * Composes the about-settings content for the settings destination with a Hilt-provided view
 * model.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.settings.about.AboutSettingsContent
import com.cynelin.ui.settings.SettingsViewModel

class SettingsRoute(
    private val onBack: () -> Unit,
    private val onToggle: (String, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val viewModel = hiltViewModel<SettingsViewModel>()
        // remember keyed on onToggle keeps one SettingsToggleHandler across recompositions and
        // builds a new one only when onToggle changes.
        AboutSettingsContent(
            viewModel = viewModel,
            goBack = onBack,
            onItemClick = remember(onToggle) { SettingsToggleHandler(onToggle) },
        )
    }
}
