package app.connect.thirdparty

import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import quanoto.PairingState

class DisconnectFromGoogleMessagesJob(private val viewModel: ConnectThirdPartyAppsViewModel) {

    // The repository call switches to a background dispatcher itself.
    suspend fun run() {
        // Disconnecting is expressed as a pairing-state change, not a disconnect request.
        viewModel.connectionRepository.updateConnectionState(PairingState.DISCONNECT)
    }
}
