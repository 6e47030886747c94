/*
 * Renders the third-party app connection screen as a navigation destination, with a fixed title
 * and description and no back button. The screen's view model comes from Hilt for the current
 * store owner, while the activity view model and the callbacks come from the constructor. Each
 * connect callback is wrapped to pass along the back stack entry given to invoke, so the caller
 * learns which entry started the action. Route navigation goes through a RouteWithoutFlagHandler,
 * which is remembered per onRouteNavigate and rebuilt only when that callback changes.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsScreen
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel

internal class ConnectThirdPartyAppsRoute(
    private val mainViewModel: MainActivityViewModel,
    private val onRouteNavigate: (String, Boolean) -> Unit,
    private val onBack: () -> Unit,
    private val onMessagesConnect: (NavBackStackEntry) -> Unit,
    private val onWhatsAppConnect: (NavBackStackEntry) -> Unit,
    private val onSignUpConnect: (NavBackStackEntry) -> Unit,
    private val onGoogleConnect: (NavBackStackEntry) -> Unit,
    private val onLoginConnect: (NavBackStackEntry) -> Unit
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val connectThirdPartyAppsViewModel: ConnectThirdPartyAppsViewModel = hiltViewModel()
        ConnectThirdPartyAppsScreen(
            mainActivityViewModel = mainViewModel,
            settingsViewModel = connectThirdPartyAppsViewModel,
            navigateToRoute = remember(onRouteNavigate) { RouteWithoutFlagHandler(onRouteNavigate) },
            onBack = onBack,
            title = "Connect your apps",
            description = "Connect at least 1 message type to \ncontinue.",
            showBackButton = false,
            onMessagesConnect = { onMessagesConnect(backStackEntry) },
            onWhatsAppConnect = { onWhatsAppConnect(backStackEntry) },
            onSignUpConnect = { onSignUpConnect(backStackEntry) },
            onGoogleConnect = { onGoogleConnect(backStackEntry) },
            onLoginConnect = { onLoginConnect(backStackEntry) }
        )
    }
}
