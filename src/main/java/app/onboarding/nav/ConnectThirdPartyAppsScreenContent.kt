/*
 * Adapts the third-party-apps connection step to a navigation destination. Invoking it fetches a
 * ConnectThirdPartyAppsViewModel through Hilt and shows FirstConnectSmsMmsNewDesign with the
 * stored modifier and callbacks. The scope and entry arguments are not read.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import app.setup.sms.FirstConnectSmsMmsNewDesign

class ConnectThirdPartyAppsScreenContent(
    val stateHolder: Modifier,
    val onDone: () -> Unit,
    val onSelected: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: ConnectThirdPartyAppsViewModel = hiltViewModel()
        // allowBack is false here, whereas the iMessage and permissions-required destinations pass
        // true.
        FirstConnectSmsMmsNewDesign(
            modifier = stateHolder,
            allowBack = false,
            viewModel = viewModel,
            onDone = onDone,
            onSelected = onSelected
        )
    }
}
