/*
 * Composable destination that gets its view model from Hilt and renders the ConnectImessages
 * screen with the up button hidden. It passes in the shared main view model, the navigator and the
 * callbacks it was built with, including one that carries the current back stack entry.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.setup.connect_imessages.ConnectImessages
import com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel

class ConnectImessagesDestination(
    private val mainViewModel: MainActivityViewModel,
    private val navigator: ChatNavigator,
    private val onBack: () -> Unit,
    private val onRouteSelected: (String, Boolean) -> Unit,
    private val onChatSelected: (String, NavBackStackEntry) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // hiltViewModel() resolves the view model from the composition's current view model store
        // owner.
        val viewModel: ConnectImessagesViewModel = hiltViewModel()
        // SmsCodeHandler is not remembered, so a new instance is built on each recomposition. The
        // route callback is remembered and keyed on onRouteSelected, so it is rebuilt only when
        // that lambda changes.
        ConnectImessages(
            viewModel = viewModel,
            mainViewModel = mainViewModel,
            navigator = navigator,
            showUpButton = false,
            onBack = onBack,
            onSmsCodeFetched = SmsCodeHandler(onChatSelected, backStackEntry),
            onRouteSelected = remember(onRouteSelected) { ConnectImessagesRouteCallback(onRouteSelected) },
        )
    }
}
