/*
 * Marks service 1 as connected when the entry with ordinal 0 has an activated stored status and
 * initial sync is done. It then suspends while collecting connection-status preference changes
 * into MainStatusCollector.
 */
package app.navigation

import app.storage.ConnectionStatus
import app.storage.SharedPrefsChangesCollector
import app.util.ProviderCodes
import com.cynelin.MainActivityViewModel
import kotlinx.coroutines.flow.callbackFlow

class ThirdPartyStatusCheck(private val viewModel: MainActivityViewModel, private val forceCheck: Boolean) {

    suspend fun checkThirdPartyAppStatus()
    {
        val connectionStatusStore = viewModel.connectionStatusStore

        ProviderCodes.values(4).forEach { providerCode ->
            // only the first provider is checked here
            if(ProviderCodes.ordinal(providerCode) == 0)
            {
                val connectionStatus = connectionStatusStore.getConnectionStatus(1)
                // Both conditions are required, so an ACTIVATED status before initial sync leaves
                // the repository unchanged.
                if(connectionStatus == ConnectionStatus.ACTIVATED && connectionStatusStore.isInitialSynced)
                {
                    val messagingRepository = viewModel.messagingRepository
                    messagingRepository.setServiceConnected(1, true)
                }
            }
        }

        // collect suspends, so this function returns only once the callbackFlow completes.
        callbackFlow { with(SharedPrefsChangesCollector(connectionStatusStore, emptyList())) { collect() } }.collect(MainStatusCollector(viewModel))
    }
}
