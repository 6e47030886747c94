/*
 * Disconnects connection slot 2 only when the network is reachable. Otherwise it puts the given
 * message into googleMessagesState and returns without calling the repository or changing the
 * stored status.
 */
package app.connect.thirdparty

import android.content.Context
import app.storage.ConnectionStatus
import util.isNetworkAvailable
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel

class DisconnectFromWhatsAppCoroutine(
    private val context: Context,
    private val viewModel: ConnectThirdPartyAppsViewModel,
    private val message: String
) {
    suspend operator fun invoke() {
        if (!isNetworkAvailable(context)) {
            viewModel.googleMessagesState.value = message
            return
        }

        viewModel.connectionRepository.disconnect()
        viewModel.sharedPrefs.setConnectionStatus(2, ConnectionStatus.INITIATED_DISCONNECTION)
    }
}
