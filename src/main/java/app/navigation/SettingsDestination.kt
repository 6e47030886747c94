/*
 * Composable destination that gets a SettingsViewModel from Hilt and renders the settings screen.
 * The back, vCard and connected-types actions are routed to the callbacks given at construction,
 * and the connected-types action also carries the current back stack entry.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.settings.SettingsViewModel
import settings.SettingsScreen

class SettingsDestination(
    private val onBack: () -> Unit,
    private val onRouteSelected: (String, Boolean) -> Unit,
    private val onRouteWithEntry: (String, Boolean, NavBackStackEntry) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val viewModel: SettingsViewModel = hiltViewModel()
        // The vCard handler is remembered and keyed on onRouteSelected. BackStackEntryCallback is
        // built anew on each recomposition with the current entry.
        SettingsScreen(
            viewModel = viewModel,
            goBack = onBack,
            onVCardClick = remember(onRouteSelected) { SettingsRouteHandler(onRouteSelected) },
            onConnectedTypesClick = BackStackEntryCallback(onRouteWithEntry, backStackEntry),
        )
    }
}
