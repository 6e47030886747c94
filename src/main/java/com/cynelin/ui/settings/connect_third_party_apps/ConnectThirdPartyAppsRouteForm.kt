package com.cynelin.ui.settings.connect_third_party_apps

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cynelin.MainActivityViewModel

/**
 * The connected-apps screen in the form the settings route calls: title and description head the
 * list, showBackButton is the screen's isConnected mode flag (false: back arrow, and taps on an app
 * not yet connected go to the connect callbacks).
 */
@Composable
fun ConnectThirdPartyAppsScreen(
    mainActivityViewModel: MainActivityViewModel,
    settingsViewModel: ConnectThirdPartyAppsViewModel,
    navigateToRoute: (String) -> Unit,
    onBack: () -> Unit,
    title: String,
    description: String,
    showBackButton: Boolean,
    onMessagesConnect: () -> Unit,
    onWhatsAppConnect: () -> Unit,
    onSignUpConnect: () -> Unit,
    onGoogleConnect: () -> Unit,
    onLoginConnect: () -> Unit,
) = ConnectThirdPartyAppsScreen(
    modifier = Modifier,
    viewModel = settingsViewModel,
    model = mainActivityViewModel,
    onNavigate = navigateToRoute,
    onNotConnected = onBack,
    sms = title,
    stringNoInternet = description,
    isConnected = showBackButton,
    onConnectWhatsApp = onWhatsAppConnect,
    onConnectGoogle = onGoogleConnect,
    onConnectMessenger = onSignUpConnect,
    onConnectIMessage = onMessagesConnect,
    onConnectSms = onLoginConnect,
)
