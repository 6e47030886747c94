/*
 * Wraps the theme-change composable as a navigation destination, passing it a Hilt-supplied view
 * model and the back action it was built with.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.cynelin.ui.settings.change_theme.ChangeThemeViewModel

class ChangeThemeScreen(private val onBack: UpPressAction) {
    @Composable
    operator fun invoke(paddingValues: androidx.navigation.NavBackStackEntry) {
        changetheme.ChangeThemeScreen(
            viewModel = hiltViewModel<ChangeThemeViewModel>(),
            goBack = onBack,
        )
    }
}
