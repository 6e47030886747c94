package app.setup.sms

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel

/**
 * The form the onboarding route (ConnectThirdPartyAppsScreenContent) calls this screen in: done is
 * the screen's continue, selection its route callback. The screen has no back-less variant (its
 * back arrow always shows and continues), so allowBack changes nothing.
 */
@Composable
fun FirstConnectSmsMmsNewDesign(
    modifier: Modifier = Modifier,
    allowBack: Boolean,
    viewModel: ConnectThirdPartyAppsViewModel,
    onDone: () -> Unit,
    onSelected: (String) -> Unit,
) = FirstConnectSmsMmsNewDesign(modifier, false, viewModel, null, onDone, onSelected)
