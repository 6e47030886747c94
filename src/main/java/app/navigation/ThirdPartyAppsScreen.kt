/*
 * Navigation destination that shows FirstConnectSmsMmsNewDesign, using a Hilt-provided
 * ConnectThirdPartyAppsViewModel alongside a MainActivityViewModel supplied by the caller.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.setup.sms.FirstConnectSmsMmsNewDesign
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel

class ThirdPartyAppsScreen(
    private val modifier: Modifier,
    private val mainViewModel: MainActivityViewModel,
    private val onBack: () -> Unit,
    private val onRouteSelected: (String, Boolean) -> Unit
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // The arguments are positional: the modifier, the literal false, this screen's own view
        // model, the shared main view model, onBack, and a route callback that adds false before
        // calling onRouteSelected.
        FirstConnectSmsMmsNewDesign(modifier, false, hiltViewModel<ConnectThirdPartyAppsViewModel>(), mainViewModel, onBack, { route ->
            onRouteSelected(route, false)
        })
    }
}
