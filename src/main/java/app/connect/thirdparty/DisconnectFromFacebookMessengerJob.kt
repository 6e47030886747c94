/*
 * Disconnects Facebook Messenger by passing the disconnect request to the view model's connection
 * repository; run must be called from a coroutine.
 */
package app.connect.thirdparty

import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import connectfacebookmessenger.FacebookMessengerRequest

class DisconnectFromFacebookMessengerJob(private val viewModel: ConnectThirdPartyAppsViewModel) {

    suspend fun run() {
        viewModel.connectionRepository.disconnect(request = FacebookMessengerRequest.DISCONNECT)
    }
}
