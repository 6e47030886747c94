package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.R
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsScreen
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel

/**
 * Choose-messenger-type destination: the connect-your-apps list in its onboarding mode
 * (isConnected), where each messenger leads to its onboarding connect route.
 */
class ChooseMessengerTypeContent(
    val stateHolder: Modifier,
    val onNavigate: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: ConnectThirdPartyAppsViewModel = hiltViewModel()
        ConnectThirdPartyAppsScreen(
            modifier = stateHolder,
            viewModel = viewModel,
            onNavigate = onNavigate,
            sms = stringResource(R.string.choose_messenger_type_title),
            stringNoInternet = stringResource(R.string.choose_messenger_type_description),
            isConnected = true
        )
    }
}
