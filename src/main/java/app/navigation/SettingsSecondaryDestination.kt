/*
 * Composable destination that gets a SettingsViewModel from Hilt and shows the messaging settings
 * content. Each value change is forwarded as a route with the flag always set to false.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.settings.SettingsViewModel
import app.settings.messaging.SettingsMessagingContent

class SettingsSecondaryDestination(
    private val onBack: () -> Unit,
    private val onRouteSelected: (String, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val viewModel: SettingsViewModel = hiltViewModel()
        // remember keyed on onRouteSelected keeps the value-change handler stable across
        // recompositions.
        SettingsMessagingContent(
            viewModel = viewModel,
            goBack = onBack,
            onValueChange = remember(onRouteSelected) { RouteSelectionHandler(onRouteSelected) },
        )
    }
}
