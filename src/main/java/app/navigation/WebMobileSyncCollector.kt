/*
 * Only READY_TO_CONNECT triggers work, while failed results (null from getOrNull) and other
 * statuses are ignored. When ready, it classifies the active network. On Wi-Fi it starts a new
 * connection with the session's connection id, and otherwise it reports MOBILE_NOT_ON_WIFI to the
 * settings repository.
 */
package app.navigation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.cynelin.MainActivityViewModel
import com.cynelin.webRtc.WebMobileSyncStatus
import com.cynelin.webRtc.getConnectionId
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class WebMobileSyncCollector(
    private val context: Context,
    private val viewModel: MainActivityViewModel
) : FlowCollector<Result<WebMobileSyncStatus>> {

    override suspend fun emit(value: Result<WebMobileSyncStatus>) {
        when (value.getOrNull()) {
            WebMobileSyncStatus.READY_TO_CONNECT -> {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val currentNetwork = connectivityManager.activeNetwork
                val caps = connectivityManager.getNetworkCapabilities(currentNetwork)

                // 1: no or other network, 2: cellular, 3: Wi-Fi, 4: ethernet
                val connectionType = when {
                    // Null capabilities, as with no active network, count as type 1.
                    caps == null -> 1
                    // Cellular is checked first, so a network reporting both cellular and Wi-Fi is
                    // classed as 2 and takes the not-on-Wi-Fi branch.
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 3
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 4
                    else -> 1
                }

                if (connectionType == 3) {
                    Timber.d("Web-mobile sync: Start new connection id " + viewModel.session.getConnectionId())
                    // A null connection id is passed as an empty string.
                    viewModel.settingsRepository.startNewConnection(viewModel.session.getConnectionId() ?: "")
                } else {
                    viewModel.settingsRepository.updateWebMobileSyncStatus(WebMobileSyncStatus.MOBILE_NOT_ON_WIFI)
                }
            }

            else -> {}
        }
    }
}
